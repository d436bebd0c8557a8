package com.ats.basico.facade;

import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Facade de acesso às operações de pesquisa de ListaServico.
 *
 * @param <Pojo>
 */
public interface ListaServicoPesquisaFacade<Pojo extends ListaServico> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

}
