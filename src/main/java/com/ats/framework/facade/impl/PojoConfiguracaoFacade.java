/*
 * Loads and saves a whole configuration pojo by delegating to a PojoConfigurationService, whose
 * getAsPojo and setAsPojo do the actual work.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Facade para configuração de pojos.
 */
public class PojoConfiguracaoFacade<Pojo extends Serializable> extends AbstractConfiguracaoFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(PojoConfiguracaoFacade.class);

	/**
	 * Must be set before loading or saving; getService throws ConfigurationException while it is
	 * null.
	 */
	private PojoConfigurationService<Pojo> service;

	@Override
	protected Pojo executaCarregamento() {
		logger.debug("Entrando em executaCarregamento()");
		return getService().getAsPojo();
	}

	@Override
	protected void executaSalvamento(final Pojo configuracoes) {
		// The pojo is concatenated into the message, so its toString runs even when debug logging
		// is off.
		logger.debug("Entrando em executaSalvamento(" + configuracoes + ")");
		getService().setAsPojo(configuracoes);
	}

	public PojoConfigurationService<Pojo> getService() {
		if (service == null) {
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return service;
	}

	public void setService(final PojoConfigurationService<Pojo> service) {
		this.service = service;
	}

}
