/*
 * Template for PojoConfigurationService: getAsPojo creates an instance with criaPojo and fills it
 * with codificaPojo, while setAsPojo passes the caller's object straight to decodificaPojo.
 * Subclasses supply these three steps and inherit the injected ParametroBO from
 * AbstractConfigurationService.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.service.config.PojoConfigurationService;

import java.io.Serializable;

import org.apache.log4j.Logger;

public abstract class AbstractPojoConfigurationService<Pojo extends Serializable> extends AbstractConfigurationService implements PojoConfigurationService<Pojo> {

	private static final long serialVersionUID = 1496298394232674065L;

	private static final Logger logger = Logger.getLogger(AbstractPojoConfigurationService.class);

	///////////////////////////////////////////////////////////////////////////
	// Implementação da {@link PojoConfigurationService}
	///////////////////////////////////////////////////////////////////////////

	public Pojo getAsPojo() {
		logger.debug("Entrando em getAsPojo()");
		
		// Creation must come first because codificaPojo only fills an instance it is given.
		Pojo pojo = criaPojo();
		codificaPojo(pojo);
		return pojo;
	}

	public void setAsPojo(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em setAsPojo(").append(pojo).append(")").toString());
		
		decodificaPojo(pojo);
	}

	///////////////////////////////////////////////////////////////////////////
	// Métodos abstratos
	///////////////////////////////////////////////////////////////////////////

	protected abstract Pojo criaPojo();

	/**
	 * Receives the instance just returned by criaPojo, inside getAsPojo.
	 */
	protected abstract void codificaPojo(Pojo pojo);

	/**
	 * Receives the object passed to setAsPojo, unchanged.
	 */
	protected abstract void decodificaPojo(Pojo pojo);

}
