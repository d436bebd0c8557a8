/*
 * Adds to the Lucene search facade a check that asks the model BO whether a model is in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.ModeloPesquisaFacade;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;

public class ModeloPesquisaFacadeImpl<Pojo extends Modelo> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements ModeloPesquisaFacade<Pojo> {

    @Override
    public boolean estaSendoUtilizado(Pojo pojo) {
        return getModeloBO().isUtilizado(pojo);
    }

    /**
     * Casts the inherited generic BO, so the configured BO must be a ModeloBO or the call fails
     * with ClassCastException.
     */
    public ModeloBO<Modelo> getModeloBO() {
        return (ModeloBO<Modelo>) getBo();
    }

}
