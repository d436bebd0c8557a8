/*
 * Loads and stores report configuration through the injected configuration service, converting to
 * and from its pojo form with getAsPojo and setAsPojo.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.dinamico.RelatorioConfiguration;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;
import com.ats.relatorio.facade.RelatorioConfiguracaoFacade;

public class RelatorioConfiguracaoFacadeImpl<Pojo extends RelatorioConfiguration> implements RelatorioConfiguracaoFacade<Pojo> {
    
    /**
     * Required: getRelConfig throws ConfigurationException while it is unset, so both carrega and
     * salva fail until it is injected.
     */
    private RelatorioConfigurationService relConfig;
    
    /**
     * @return the relConfig
     */
    public RelatorioConfigurationService getRelConfig() {
        if (this.relConfig == null) {
            throw new ConfigurationException("Serviço de configuração do relatório não definido.");
        }
        return relConfig;
    }
    
    /**
     * @param relConfig the relConfig to set
     */
    public void setRelConfig(RelatorioConfigurationService relConfig) {
        this.relConfig = relConfig;
    }
    
    /**
     * @see com.ats.relatorio.facade.RelatorioConfiguracaoFacade#carrega()
     */
    @Override
    public Pojo carrega() {
        // Unchecked cast to Pojo, so the service's pojo must be of the type this facade is
        // parameterized with.
        return (Pojo) this.getRelConfig().getAsPojo();
    }
    
    /**
     * @see com.ats.relatorio.facade.RelatorioConfiguracaoFacade#salva(com.ats.relatorio.dinamico.RelatorioConfiguration)
     */
    @Override
    public void salva(Pojo pojo) {
        this.getRelConfig().setAsPojo(pojo);
        
    }
    
}
