/*
 * Lucene-backed search facade for CheckOut over the plain SearchFilter, exposing the same in-use
 * check as the cadastro facade.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.CheckOutPesquisaFacade;
import com.ats.ordemservico.model.bo.CheckOutBO;
import com.ats.ordemservico.model.pojo.CheckOut;

public class CheckOutPesquisaFacadeImpl<Pojo extends CheckOut> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements CheckOutPesquisaFacade<Pojo> {

    @Override
    public boolean estaSendoUtilizado(Pojo pojo) {
        return getCheckOutBO().CheckOutUtilizado(pojo);
    }

    /**
     * Public accessor that casts the inherited BO to CheckOutBO; estaSendoUtilizado goes through
     * it.
     */
    @SuppressWarnings("unchecked")
    public CheckOutBO<CheckOut> getCheckOutBO(){return (CheckOutBO<CheckOut>) getBo();}

}
