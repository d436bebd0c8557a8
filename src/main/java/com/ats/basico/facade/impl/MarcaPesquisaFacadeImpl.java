/*
 * Search facade for brands over a plain SearchFilter. It adds the same in-use check as the brand
 * registration facade, delegated to the brand BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.MarcaPesquisaFacade;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

public class MarcaPesquisaFacadeImpl<Pojo extends Marca> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements MarcaPesquisaFacade<Pojo> {

    @Override
    public boolean estaSendoUtilizada(Pojo pojo) {
      return this.getMarcaBO().isUtilizada(pojo);
    }
    
    /**
     * Unchecked cast of the inherited BO; a BO of another type fails with ClassCastException on
     * the first call.
     */
    @SuppressWarnings("unchecked")
    private MarcaBO<Marca> getMarcaBO() {
        return (MarcaBO<Marca>) this.getBo();
    }
}
