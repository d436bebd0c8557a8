package com.ats.basico.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Facade de acesso às operações de pesquisa de Fornecedor.
 *
 * @param <Pojo>
 */
public interface FornecedorPesquisaFacade<Pojo extends Fornecedor> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

}
