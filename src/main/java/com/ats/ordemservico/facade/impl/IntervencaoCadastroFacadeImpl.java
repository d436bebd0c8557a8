/*
 * Adds a check on top of the generic register facade that asks the intervention BO whether an
 * intervention is in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.IntervencaoCadastroFacade;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.pojo.Intervencao;

public class IntervencaoCadastroFacadeImpl<Pojo extends Intervencao> extends GenericCadastroFacade<Pojo> implements IntervencaoCadastroFacade<Pojo> {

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
