/*
 * Lucene search contract for Intervencao over SearchFilter, repeating the intervencaoUtilizada
 * check from the registration facade.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Intervencao;

public interface IntervencaoPesquisaFacade<Pojo extends Intervencao> extends PesquisaLuceneFacade<Pojo, SearchFilter> {
    boolean intervencaoUtilizada(Pojo intervencao);
}
