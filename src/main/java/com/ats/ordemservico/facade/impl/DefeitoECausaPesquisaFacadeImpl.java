/*
 * Adds to the Lucene search facade a check that asks the defect-and-cause BO whether a cause is
 * already in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.DefeitoECausaPesquisaFacade;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public class DefeitoECausaPesquisaFacadeImpl<Pojo extends DefeitoModeloMarca> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements DefeitoECausaPesquisaFacade<Pojo> {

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
