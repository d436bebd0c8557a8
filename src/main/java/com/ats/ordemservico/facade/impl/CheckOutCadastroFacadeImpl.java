/*
 * Cadastro facade for CheckOut adding an in-use check that is delegated to
 * CheckOutBO.CheckOutUtilizado.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.CheckOutCadastroFacade;
import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.pojo.CheckOut;

public class CheckOutCadastroFacadeImpl<Pojo extends CheckOut> extends GenericCadastroFacade<Pojo> implements CheckOutCadastroFacade<Pojo>{
    @Override
    public boolean estaSendoUtilizado(Pojo pojo) {
        return getCheckOutBO().CheckOutUtilizado(pojo);
    }

    /**
     * Public accessor that casts the inherited BO to CheckOutBO; the cast fails if a different BO
     * was configured.
     */
    @SuppressWarnings("unchecked")
    public CheckOutBO<CheckOut> getCheckOutBO(){return (CheckOutBO<CheckOut>) getBo();}


}
