/*
 * Loads and saves a configuration object through a facade, passing the current filter on both
 * calls. Set the filter before loading when the facade depends on it.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFiltravelFacade;

import java.io.Serializable;

public class ConfiguracaoFiltravelDialogoBean<Pojo extends Serializable, Filtro extends Serializable> extends AbstractConfiguracaoDialogoBean<Pojo> {
	
	private static final long serialVersionUID = 5801425638254079812L;
	
	private ConfiguracaoFiltravelFacade<Pojo, Filtro> facade;
	private Filtro filtro;
	
	@Override
	protected Pojo carregaPojo() {
		return this.getFacade().carrega(this.getFiltro());
	}
	
	@Override
	protected void salvaPojo(Pojo pojo) {
		// Saves the bean's current pojo, taken from getPojo, together with the filter.
		this.getFacade().salva(this.getFiltro(), this.getPojo());
	}
	
	public Filtro getFiltro() {
		// No default applies, so a null filter is passed to the facade unchanged.
		return this.filtro;
	}
	
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}
	
	public ConfiguracaoFiltravelFacade<Pojo, Filtro> getFacade() {
		if (this.facade == null) {
			throw new ConfigurationException("Fachada não informada.");
		}
		return this.facade;
	}
	
	public void setFacade(ConfiguracaoFiltravelFacade<Pojo, Filtro> facade) {
		this.facade = facade;
	}
	
}
