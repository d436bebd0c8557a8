/*
 * Lucene search contract for Modelo over SearchFilter.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Modelo;

public interface ModeloPesquisaFacade<Pojo extends Modelo> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    /**
     * The parameter is named categoria yet is typed as the Modelo Pojo.
     */
    boolean estaSendoUtilizado(Pojo categoria);
}
