/*
 * Loads and saves a sortable-table configuration keyed by a view name, forwarding both calls to an
 * injected BO without adding logic of its own. The BO must be set through setBo before the first
 * call.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.bo.ConfiguracaoTabelaOrdenavelBO;
import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;

/**
 * Fachada de configurações da tabela ordenável
 * 
 * @see ConfiguracaoTabelaFacade
 * 
 */
public class ConfiguracaoTabelaFacadeImpl implements ConfiguracaoTabelaFacade {

	private static final long serialVersionUID = -3443364090373474938L;

	private ConfiguracaoTabelaOrdenavelBO bo;

	@Override
	public ConfiguracaoTabelaOrdenavel carrega(final String nomeView) {
		return this.getBo().carrega(nomeView);
	}

	@Override
	public void salva(final String nomeView, final ConfiguracaoTabelaOrdenavel configuracoes) {
		this.getBo().salva(nomeView, configuracoes);
	}

	public ConfiguracaoTabelaOrdenavelBO getBo() {
		// Throws ConfigurationException when no BO was injected, so carrega and salva fail before
		// they can reach a null reference.
		if (this.bo == null)
			throw new ConfigurationException("BO de configuração de tabela ordenável não informado.");
		return this.bo;
	}

	public void setBo(final ConfiguracaoTabelaOrdenavelBO bo) {
		this.bo = bo;
	}

}
