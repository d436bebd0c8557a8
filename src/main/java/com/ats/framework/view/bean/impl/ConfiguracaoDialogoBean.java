/*
 * Loads and saves a single configuration object through an injected facade. Saving and the confirm
 * button are both gated on the alter permission from getPermissao. The info message is added only
 * when the inherited confirmation returns without throwing.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoFacade;

import java.io.Serializable;

public class ConfiguracaoDialogoBean<Pojo extends Serializable, Facade extends ConfiguracaoFacade<Pojo>> extends AbstractConfiguracaoDialogoBean<Pojo> {
	
	private static final long serialVersionUID = 1729930182294929229L;
	
	private Facade facade;
	
	@Override
	protected Pojo carregaPojo() {
		return this.getFacade().carrega();
	}
	
	@Override
	protected String executaConfirmacao() {
		String resultado = super.executaConfirmacao();
		this.getMsgService().info("Dados atualizados!");
		return resultado;
	}
	
	@Override
	protected void salvaPojo(Pojo pojo) {
		// Checked here as well, not only through button visibility, so a save without permission
		// fails with a validation error.
		if (!this.getDadosEnabled()) {
			throw new ValidationException("Você não tem permissões para salvar os parâmetros!");
		}
		this.getFacade().salva(pojo);
	}
	
	@Override
	public Boolean getConfirmarVisible() {
		return this.getDadosEnabled();
	}
	
	public boolean getDadosEnabled() {
		return this.getPermissao().getPodeAlterar();
	}
	
	public Facade getFacade() {
		if (this.facade == null) {
			throw new ConfigurationException("Fachada não configurada.");
		}
		return this.facade;
	}
	
	public void setFacade(Facade facade) {
		this.facade = facade;
	}
	
}
