/*
 * Runs queries described by a Filtro and returns a ResultFilter of Campo by calling the injected
 * ConsultaBO. The two short executaConsulta overloads fill in default arguments and call the
 * longer ones. As a result, only the ordering overload (filtro, idOrdem, tipoOrdem) and the paged
 * five-argument overload reach the BO.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import org.apache.log4j.Logger;

/**
 * Implementação padrão de uma fachada de consulta. Ela sempre delega para um
 * objeto de negócio (BO) que implementa a interface de consulta.
 * 
 * @param <Filtro>
 *            Filtro genérico
 * @param <Campo>
 *            Campo genérico
 * 
 */
public class GenericConsultaFacade<Filtro extends Filter, Campo extends ModeloCampo> implements ConsultaFacade<Filtro, Campo> {

	private static final Logger logger = Logger.getLogger(GenericConsultaFacade.class);
	
	/** 
	 * Objeto de negócio que faz a consulta.
	 */
	private ConsultaBO<Filtro, Campo> consultaBO;

	/**
	 * Obtém o objeto de negócio que executa a consulta.
	 */
	public ConsultaBO<Filtro, Campo> getConsultaBO() {
		if (this.consultaBO == null)
			throw new ConfigurationException("ConsultaBO não está configurado.");
		return this.consultaBO;
	}

	public void setConsultaBO(ConsultaBO<Filtro, Campo> consultaBO) {
		this.consultaBO = consultaBO;
	}

	@Override
	public ResultFilter<Campo> executaConsulta(final Filtro filtro, final Long idOrdem, final Boolean tipoOrdem) {
		logger.debug("EXECUTANDO executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem):ResulthFilter<Campo>");
		// idOrdem and tipoOrdem go to the BO exactly as received, including null.
		return this.getConsultaBO().executaConsulta(filtro, idOrdem, tipoOrdem);
	}

	@Override
	public ResultFilter<Campo> executaConsulta(final Filtro filtro, final Integer regInicial, final Integer quantRegistros, final Long idOrdem, final Boolean tipoOrdem) {
		logger.debug("EXECUTANDO executaConsulta(Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean tipoOrdem):ResulthFilter<Campo>");
		return this.getConsultaBO().executaConsulta(filtro, regInicial, quantRegistros, idOrdem, tipoOrdem);
	}

	@Override
	public ResultFilter<Campo> executaConsulta(final Filtro filtro) {
		logger.debug("EXECUTANDO executaConsulta(Filtro filtro):ResulthFilter<Campo>");
		// The filter-only call passes a null ordering id and Boolean.TRUE as tipoOrdem; what these
		// mean for the query is decided by the BO.
		return this.executaConsulta(filtro, null, Boolean.TRUE);
	}

	@Override
	public ResultFilter<Campo> executaConsulta(final Filtro filtro, final Integer regInicial, final Integer quantRegistros) {
		logger.debug("EXECUTANDO executaConsulta(Filtro filtro, Integer regInicial, Integer quantRegistros):ResulthFilter<Campo>");
		// Paging is kept, but both ordering arguments are null here, unlike the filter-only
		// overload, which passes TRUE. For example, executaConsulta(f, 0, 20) reaches the BO as
		// (f, 0, 20, null, null).
		return this.executaConsulta(filtro, regInicial, quantRegistros, null, null);
	}

}
