/*
 * Adds a check on top of the generic register facade that asks the model BO whether a model is in
 * use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.ModeloCadastroFacade;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;

public class ModeloCadastroFacadeImpl<Pojo extends Modelo> extends GenericCadastroFacade<Pojo> implements ModeloCadastroFacade<Pojo> {

    @Override
    public boolean estaSendoUtilizado(Pojo pojo) {
        return getModeloBO().isUtilizado(pojo);
    }

    /**
     * Casts the inherited generic BO, so it must be a ModeloBO or the call fails with
     * ClassCastException.
     */
    public ModeloBO<Modelo> getModeloBO() {
        return (ModeloBO<Modelo>) getBo();
    }

}
