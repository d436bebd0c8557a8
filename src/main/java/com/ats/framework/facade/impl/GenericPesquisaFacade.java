package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ConsultaSimplesBO;
import com.ats.framework.model.pojo.Persistent;
import com.newrelic.api.agent.Trace;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação padrão da fachada de pesquisa, que sempre delega para BOs.
 */
public class GenericPesquisaFacade<Pojo extends Persistent> implements PesquisaFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(GenericPesquisaFacade.class);
	
	private BO<Pojo> bo;

	@Override
    @Trace
	public Collection<Pojo> listaDados() {
		logger.debug("Entrando em listaDados");
		// A ConsultaSimplesBO gets its ordered search. Any other BO falls back to buscaTodos, and
		// the order of its results is up to that BO.
		if (this.getBo() instanceof ConsultaSimplesBO<?>) // chama consulta
			// ordenada caso seja
			// ConsultaSimplesBO
			return ((ConsultaSimplesBO<Pojo>) this.getBo()).buscaOrdenada();
		return this.getBo().buscaTodos();
	}

	/**
	 * Obtém BO que faz a consulta e inclui na lista.
	 * 
	 * @return BO de consulta
	 */
	public BO<Pojo> getBo() {
		// Throws ConfigurationException when no BO was injected.
		if (this.bo == null)
			throw new ConfigurationException("BO não configurado.");
		return this.bo;
	}

	public void setBo(final BO<Pojo> bo) {
		this.bo = bo;
	}
}
