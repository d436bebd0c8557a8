/*
 * Lucene search contract for CheckList types using the generic SearchFilter; it declares no
 * methods of its own.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.CheckList;

public interface CheckListPesquisaFacade<Pojo extends CheckList> extends PesquisaLuceneFacade<Pojo, SearchFilter> {
}
