/*
 * Dialog bean for general invoicing parameters built on ConfiguracaoDialogoBean. The view reads
 * flags from it: whether any ledger account is registered, whether the usage licence lists the
 * "JCB" system, and whether the log-sync helper's integration is enabled. A manual sync saves the
 * current pojo and then starts the helper's sync, unless the helper reports that a sync is already
 * running. Dependencies are injected through setters, and each getter throws
 * ConfigurationException if its dependency was never set.
 */
package com.ats.parametro.view.bean.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.parametro.model.pojo.ConfigurationMap;
import com.ats.protheus.sync.helper.LogSyncProtheusHelper;

public class ParametroGeralFaturaBeanImpl <Pojo extends ConfigurationMap> extends ConfiguracaoDialogoBean<Pojo, ConfiguracaoFacade<Pojo>> {

    private static final long serialVersionUID = -559055651084943434L;
    
    private ContaContabilBO<ContaContabil> contaContabilBO;
	private LogSyncProtheusHelper logSyncProtheusHelper;
    

    public Boolean getExisteContaContabilCadastrada() {
        return getContaContabilBO().existeContaContabilCadastrada();
    }
    
    public Boolean getPossuiContabilidade() {
		// True when the system map of the usage licence contains the key "JCB".
		return NullUtil.booleanNotNull(((AcessoService) getAcessoService()).getLicencaUso().getSistemas().containsKey("JCB"));
	}
    
    public boolean isHabilitaIntegracao() {
		return false;
	}

    public boolean isHabilitaIntegracaoProtheus() {
    	return getLogSyncProtheusHelper().isHabilitaIntegracao();
    }
    
    public String sincronizaManualCRM() {
        return null;
    }
    
    /**
     * Does nothing when a sync is already processing. Otherwise it saves first so the sync works
     * from the stored parameters. If the save throws, the sync is not started. Every exception is
     * shown through the message service, and the method always returns null.
     */
    public String sincronizaManualProtheus() {
    	try {
    		if (!getLogSyncProtheusHelper().getProcessando()) {
    			salvaPojo(getPojo());
    			getLogSyncProtheusHelper().sincronizaManual();
    		}
    	}catch (Exception e) {
    		getMsgService().exception(e);
    	}
        return null;
    }
    
    public LogSyncProtheusHelper getLogSyncProtheusHelper() {
    	if ( logSyncProtheusHelper == null ) {
    		throw new ConfigurationException("LogSyncProtheusHelper não foi configurado.");
    	}
    	// Sets this bean's view name on the helper each time the helper is fetched, so every call
    	// made through this getter carries that name.
    	logSyncProtheusHelper.setNomeView(getNomeView());
		return logSyncProtheusHelper;
	}
    
    public void setLogSyncProtheusHelper(LogSyncProtheusHelper logSyncProtheusHelper) {
		this.logSyncProtheusHelper = logSyncProtheusHelper;
	}
    
    public ContaContabilBO<ContaContabil> getContaContabilBO() {
        if (contaContabilBO == null) {
            throw new ConfigurationException("Bo de Conta Contabil não informado.");
        }
        return contaContabilBO;
    }
    
    public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
        this.contaContabilBO = contaContabilBO;
    }
}
