/*
 * Base for ModeloFiltroService implementations that keeps the one ModeloFiltro given to
 * setModeloFiltro. getModeloFiltro returns that instance and throws ConfigurationException while
 * none was set, so the setter must run before first use.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.service.config.ModeloFiltroService;

public abstract class AbstractModeloFiltroService implements ModeloFiltroService {

	private ModeloFiltro modeloFiltro;

	///////////////////////////////////////////////////////////////////////////
	// Implementação da {@link ModeloFiltroService}
	///////////////////////////////////////////////////////////////////////////

	public ModeloFiltro getModeloFiltro() {
		if (modeloFiltro == null) {
			throw new ConfigurationException("Verifique a configuração do ModeloFiltroService.");
		}
		
		return modeloFiltro;
	}

	///////////////////////////////////////////////////////////////////////////
	// Implementação adicional
	///////////////////////////////////////////////////////////////////////////

	public void setModeloFiltro(ModeloFiltro modeloFiltro) {
		this.modeloFiltro = modeloFiltro;
	}

}
