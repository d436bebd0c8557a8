/*
 * Registration facade for brands that adds one query, whether a brand is in use, answered by the
 * brand BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.MarcaCadastroFacade;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class MarcaCadastroFacadeImpl<Pojo extends Marca> extends GenericCadastroFacade<Pojo> implements MarcaCadastroFacade<Pojo> {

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
