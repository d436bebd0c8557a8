/*
 * Registration facade contract for Categoria types, with one boolean usage check.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Categoria;

public interface CategoriaCadastroFacade<Pojo extends Categoria> extends CadastroFacade<Pojo> {
    /**
     * The same check is declared on CategoriaPesquisaFacade.
     */
    boolean estaSendoUtilizada(Pojo categoria);
}
