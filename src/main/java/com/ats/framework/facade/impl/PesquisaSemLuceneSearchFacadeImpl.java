package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;
import com.newrelic.api.agent.Trace;

/**
 * Implementa&ccedil;&atilde;o do facade de pesquisa.
 *
 * @param <Pojo> classe de entidade persistente
 * @param <Filtro> tipo de filtro de pesquisa
 */
public class PesquisaSemLuceneSearchFacadeImpl<Pojo extends Persistent, Filtro extends SearchFilter> implements
        PesquisaSemLuceneFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 4289663463785846645L;

    /**
     * BO de pesquisa.
     */
    private SearchBO<Pojo> searchBO;

    /**
     * The filter goes straight to the search BO, with no paging wrapper or display initialisation.
     * ConfigurationException is thrown if no searchBO is set.
     */
    @Override
    @Trace
    public Paginator<Pojo> listaDados(final Filtro filtro) {
        return getSearchBO().busca(filtro);
    }

    /**
     * Searching by a free string is not offered by this facade. Callers must use the filter
     * overload.
     */
    @Override
    @Trace
    public Paginator<Pojo> listaDados(final String stringPesquisa) {
        // The exception is thrown on every call, whatever the argument.
        throw new UnsupportedOperationException("Pesquisa por string não suportada.");
    }

    /**
     * @return o BO de pesquisa.
     */
    public SearchBO<Pojo> getSearchBO() {
        if (searchBO == null) {
            throw new ConfigurationException("BO de pesquisa não informado.");
        }
        return searchBO;
    }

    /**
     * @param searchBO o BO de pesquisa a ser configurado.
     */
    public void setSearchBO(final SearchBO<Pojo> searchBO) {
        this.searchBO = searchBO;
    }

}
