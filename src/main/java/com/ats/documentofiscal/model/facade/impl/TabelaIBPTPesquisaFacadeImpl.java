/*
 * Searches TabelaIBPT records through the inherited Lucene search facade. It adds one check,
 * whether any branch lacks a state, answered by the inherited BO viewed as a TabelaIbptBO.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.facade.TabelaIBPTPesquisaFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

public class TabelaIBPTPesquisaFacadeImpl<Pojo extends TabelaIBPT> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements TabelaIBPTPesquisaFacade<Pojo> {
    
    private AcessoService<Permissao> acessoService;
    
    @Override
    public boolean contemFilialSemEstado() {
        // A null answer from the BO is passed through booleanNotNull before being returned.
        return NullUtil.booleanNotNull(getTabelaIbptBO().contemFilialSemEstado());
    }
    
    private TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
        // The inherited BO must be a TabelaIbptBO for contemFilialSemEstado to work.
        return (TabelaIbptBO<TabelaIBPT>) getBo();
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            // Thrown as ConfigurationException when the access service was never injected.
            throw new ConfigurationException("O BO de AcessoService não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
    
}
