/*
 * Adds a check on top of the generic register facade that asks the defect-and-cause BO whether a
 * cause is already used.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.DefeitoECausaCadastroFacade;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public class DefeitoECausaCadastroFacadeImpl<Pojo extends DefeitoModeloMarca> extends GenericCadastroFacade<Pojo> implements DefeitoECausaCadastroFacade<Pojo> {

    @Override
    public boolean causaUtilizada(Pojo pojo) {
        return getCausaEDefeitoBO().causaUtilizada(pojo);
    }

    /**
     * Casts the inherited generic BO, so the configured BO must be a DefeitoECausaBO or the call
     * fails with ClassCastException.
     */
    private DefeitoECausaBO<DefeitoModeloMarca> getCausaEDefeitoBO() {
        return (DefeitoECausaBO<DefeitoModeloMarca>) getBo();
    }

}
