/*
 * Holds the ConsultaBean that a SearchHelper subclass works against, and rejects access before one
 * has been set.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

/**
 * Implementação-base para {@code SearchHelper}.
 * */
public abstract class AbstractDummySearchHelper<Bean extends ConsultaBean<Filtro, Campo>, Filtro extends Filter, Campo extends ModeloCampo>
        implements SearchHelper<Bean, Filtro, Campo> {
    private Bean bean;

    @Override
    public Bean getBean() {
        // Throws ConfigurationException instead of returning null, so a helper used before setBean
        // fails at once with a clear message.
        if (this.bean == null) {
            throw new ConfigurationException("ConsultaBean não foi configurada.");
        }
        return this.bean;
    }

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

}
