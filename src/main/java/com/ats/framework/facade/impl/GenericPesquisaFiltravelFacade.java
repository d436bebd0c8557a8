/*
 * Adds filtered search and filter defaults to the search facade inherited from
 * GenericPesquisaFacade, reusing its single configured BO for both.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.bo.ConsultaSimplesBO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.newrelic.api.agent.Trace;

import java.util.Collection;

import org.apache.log4j.Logger;

public class GenericPesquisaFiltravelFacade<Pojo extends Persistent, Filtro extends Filter> extends GenericPesquisaFacade<Pojo> implements
        PesquisaFiltravelFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 6008124303208045553L;

    private static final Logger logger = Logger.getLogger(GenericPesquisaFiltravelFacade.class);

    @SuppressWarnings("unchecked")
    @Override
    @Trace
    public Collection<Pojo> listaDados(final Filtro filtro) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Entrando em listaDados(").append(filtro).append(")").toString());
        // Requires the configured BO to be a ConsultaSimplesBO (see getConsultaSimplesBO);
        // buscaOrdenada receives null as its second argument.
        return this.getConsultaSimplesBO().buscaOrdenada(filtro, null);
    }

    @Override
    public void preencheDefaultsFiltro(final Filtro filtro) {
        // Filter defaults are optional: if the BO does not implement FilterBO, the filter is left
        // untouched and no error is raised.
        if (this.getBo() instanceof FilterBO<?>) {
            final FilterBO<Filtro> filterBO = (FilterBO<Filtro>) this.getBo();
            filterBO.preencheDefaultsFiltro(filtro);
        }
    }

    protected ConsultaSimplesBO<Pojo> getConsultaSimplesBO() {
        // Unchecked cast: a BO that is not a ConsultaSimplesBO throws ClassCastException at this
        // call.
        return (ConsultaSimplesBO<Pojo>) this.getBo();
    }
}
