/*
 * Base for ModeloCampoService implementations that stores the field collection given to setCampos
 * and hands it back from getCampos. Until setCampos has been called with a non-null value,
 * getCampos throws ConfigurationException; an empty collection passes and is returned as is.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.config.ModeloCampoService;

import java.util.Collection;

public abstract class AbstractModeloCampoService<Campo extends ModeloCampo> implements ModeloCampoService<Campo> {
	
	/**
	 * Holds the caller's collection by reference, so later changes to it show through getCampos.
	 */
	private Collection<Campo> campos;

	///////////////////////////////////////////////////////////////////////////
	// Implementação da {@link ModeloCampoService}
	///////////////////////////////////////////////////////////////////////////

	public Collection<Campo> getCampos() {
		if (campos == null) {
			throw new ConfigurationException("Verifique a configuração do ModeloCampoService.");
		}
		
		return campos;
	}

	///////////////////////////////////////////////////////////////////////////
	// Implementação adicional
	///////////////////////////////////////////////////////////////////////////

	public void setCampos(Collection<Campo> campos) {
		this.campos = campos;
	}

}
