/*
 * Lucene search contract for Categoria, filtered by the shared SearchFilter, plus one boolean
 * check.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Categoria;

public interface CategoriaPesquisaFacade<Pojo extends Categoria> extends PesquisaLuceneFacade<Pojo, SearchFilter> {
    /**
     * Mirrors the check on CategoriaCadastroFacade.
     */
    boolean estaSendoUtilizada(Pojo categoria);
}
