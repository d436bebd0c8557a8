/*
 * Initializes the system views by calling initialize on an injected view BO.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ViewSistemaInitializer;
import com.ats.framework.model.bo.acesso.ViewSistemaBO;
import com.ats.framework.model.pojo.acesso.ViewSistema;

public class ViewSistemaInitializerImpl implements ViewSistemaInitializer {
	
	private ViewSistemaBO<ViewSistema> viewBO;

	@Override
	public void inicializa() {
		getViewBO().initialize();
	}
	
	public void setViewBO(ViewSistemaBO<ViewSistema> viewBO) {
		this.viewBO = viewBO;
	}


	public ViewSistemaBO<ViewSistema> getViewBO() {
		// Reports a missing BO as a ConfigurationException instead of a NullPointerException.
		if(viewBO == null)
			throw new ConfigurationException("ViewBO não configurado.");
		return viewBO;
	}
}
