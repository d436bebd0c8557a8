/*
 * Binds the Lucene-backed search of PesquisaLuceneFacade to ItemPrecoEstoque results filtered by a
 * PesquisaPrecoEstoqueFilter, with no members of its own.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.facade.PesquisaLuceneFacade;

public interface PesquisaPrecoEstoqueFacade<Pojo extends ItemPrecoEstoque,Filter extends PesquisaPrecoEstoqueFilter> extends PesquisaLuceneFacade<Pojo, Filter> {

}
