/*
 * Adds to the Lucene search facade a check that asks the intervention BO whether an intervention
 * is in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.IntervencaoPesquisaFacade;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.pojo.Intervencao;

public class IntervencaoPesquisaFacadeImpl<Pojo extends Intervencao> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements IntervencaoPesquisaFacade<Pojo> {

    /**
     * Casts the inherited generic BO, so it must be an IntervencaoBO or the call fails with
     * ClassCastException.
     */
    private IntervencaoBO<Intervencao> getIntervencaoBO() {
        return (IntervencaoBO<Intervencao>) getBo();
    }

    @Override
    public boolean intervencaoUtilizada(Pojo pojo) {
        return getIntervencaoBO().intervencaoUtilizada(pojo);
    }

}
