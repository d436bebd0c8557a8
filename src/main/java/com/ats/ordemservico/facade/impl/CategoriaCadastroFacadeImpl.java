/*
 * Cadastro facade for Categoria whose one addition, estaSendoUtilizada, asks CategoriaBO whether a
 * category is in use, reaching that BO by casting the one held by the generic base class.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.CategoriaCadastroFacade;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.pojo.Categoria;

public class CategoriaCadastroFacadeImpl<Pojo extends Categoria> extends GenericCadastroFacade<Pojo>
        implements CategoriaCadastroFacade<Pojo> {

    @SuppressWarnings("unchecked")
    private CategoriaBO<Categoria> getCategoriaBO() {
        return (CategoriaBO<Categoria>) getBo();
    }

    @Override
    public boolean estaSendoUtilizada(Pojo categoria) {
        return getCategoriaBO().isUtilizada(categoria);
    }
}
