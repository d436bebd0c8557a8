/*
 * Webservice-side configuration service that forwards getAsPojo and setAsPojo to a delegate
 * PojoConfigurationService supplied through setDelegate.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.webservice.PojoConfigurationWebservice;
import com.ats.framework.service.config.PojoConfigurationService;

import java.io.Serializable;

public abstract class AbstractPojoConfigurationWebservice<Pojo extends Serializable> implements
		PojoConfigurationWebservice<Pojo> {
	private static final long serialVersionUID = 2537704585920824718L;

	/**
	 * Holds the service that actually reads and stores the configuration, and stays null until
	 * setDelegate is called.
	 */
	private PojoConfigurationService<Pojo> delegate;

	@Override
	public Pojo getAsPojo() {
		return getDelegate().getAsPojo();
	}

	@Override
	public void setAsPojo(Pojo pojo) {
		getDelegate().setAsPojo(pojo);
	}

	/**
	 * Retorna o objeto de configuração POJO.
	 * 
	 * @return
	 */
	public PojoConfigurationService<Pojo> getDelegate() {
		// Fails fast with a ConfigurationException when no delegate was set, so the delegate must
		// be wired before any forwarding call; passing null to setDelegate has the same effect.
		if (this.delegate == null) {
			throw new ConfigurationException("Serviço delegado não informado.");
		}

		return delegate;
	}

	/**
	 * Define o objeto de configuração POJO.
	 * 
	 * @param delegate
	 */
	public void setDelegate(PojoConfigurationService<Pojo> delegate) {
		this.delegate = delegate;
	}
}
