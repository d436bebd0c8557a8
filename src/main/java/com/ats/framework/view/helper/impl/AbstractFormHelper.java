/*
 * Holds the dialog bean that a FormHelper works with. It reaches that bean's pojo and facade by
 * casting it to PojoBean or FacadeBean.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.FacadeBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Implementação-base genérica para {@code FormHelper}.
 * */
public abstract class AbstractFormHelper<Bean extends DialogoBean, Pojo extends Persistent>
        implements FormHelper<Bean, Pojo> {
    private Bean bean;

    public Bean getBean() {
        if (this.bean == null) {
            // Throws ConfigurationException when the bean was never set, instead of returning
            // null.
            throw new ConfigurationException("Bean não configurado.");
        }
        return this.bean;
    }

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

    protected Pojo getPojo() {
        // Unchecked cast: the bean must also implement PojoBean or a ClassCastException follows.
        // The pojo type itself is not checked here.
        PojoBean<Pojo> pojoBean = (PojoBean<Pojo>) getBean();

        return pojoBean.getPojo();
    }

    protected CadastroFacade<Pojo> getBeanFacade() {
        // Unchecked cast: the bean must also implement FacadeBean.
        FacadeBean<CadastroFacade<Pojo>> facadeBean = (FacadeBean<CadastroFacade<Pojo>>) getBean();

        return facadeBean.getFacade();
    }

}
