/*
 * Lucene-backed search facade for Categoria over the plain SearchFilter, adding the same in-use
 * check as the cadastro facade, delegated to CategoriaBO.isUtilizada through a cast of the
 * inherited BO.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.CategoriaPesquisaFacade;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.pojo.Categoria;

public class CategoriaPesquisaFacadeImpl<Pojo extends Categoria> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter>
        implements CategoriaPesquisaFacade<Pojo> {

    @SuppressWarnings("unchecked")
    private CategoriaBO<Categoria> getCategoriaBO() {
        return (CategoriaBO<Categoria>) getBo();
    }

    @Override
    public boolean estaSendoUtilizada(Pojo categoria) {
        return getCategoriaBO().isUtilizada(categoria);
    }
}
