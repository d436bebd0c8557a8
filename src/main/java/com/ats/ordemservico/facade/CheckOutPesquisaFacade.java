/*
 * Lucene search contract for CheckOut over SearchFilter.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.CheckOut;

public interface CheckOutPesquisaFacade<Pojo extends CheckOut> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    /**
     * Same signature as the check on CheckOutCadastroFacade, so both facades answer it.
     */
    boolean estaSendoUtilizado(Pojo item);
}
