/*
 * Base class holding one injected ParametroBO that subclasses reach through getBo.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;

public abstract class AbstractConfigurationService {

	private ParametroBO<Parametro> bo;

	///////////////////////////////////////////////////////////////////////////
	// Implementação interna
	///////////////////////////////////////////////////////////////////////////

	public ParametroBO<Parametro> getBo() {
		// A missing setBo call surfaces here as a ConfigurationException with a clear message, not
		// a later NullPointerException.
		if (bo == null) {
			throw new ConfigurationException("BO não configurado!");
		}

		return bo;
	}

	public void setBo(ParametroBO<Parametro> bo) {
		this.bo = bo;
	}

}
