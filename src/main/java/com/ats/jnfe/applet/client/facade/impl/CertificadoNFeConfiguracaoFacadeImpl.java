package com.ats.jnfe.applet.client.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

/**
 * Implementacao da classe responsavel pela configuracao
 * dos dados do certificado digital para NF-e.
 * <p>Utiliza o {@link PojoConfigurationService} para a leitura e gravacao
 * das configuracoes.</p>
 *
 */
public class CertificadoNFeConfiguracaoFacadeImpl implements CertificadoNFeConfiguracaoFacade{

	private static final long serialVersionUID = 5773411892083530186L;
	
	/**
	 * Servico responsavel pela gravacao e leitura da configuracao
	 */
	private PojoConfigurationService<CertificadoNFeConfig> configurationService;
	
	@Override
	public CertificadoNFeConfig carrega() {
		return getConfigurationService().getAsPojo();
	}

	@Override
	public void salva(CertificadoNFeConfig configuracoes) {
		getConfigurationService().setAsPojo(configuracoes);
	}

	/* getter & setter */
	public PojoConfigurationService<CertificadoNFeConfig> getConfigurationService() {
		if (configurationService == null){
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return configurationService;
	}

	/* getter & setter */
	public void setConfigurationService(
			PojoConfigurationService<CertificadoNFeConfig> configurationService) {
		this.configurationService = configurationService;
	}

}
