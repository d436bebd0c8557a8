/*
 * Simple, non-paginated search: confirming calls the facade's busca with the required filter,
 * stores the returned list and marks that a search ran, while cancelling does nothing.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaSimplesFacade;
import com.ats.framework.view.bean.ConsultaSimplesBean;

import java.util.List;

public class ConsultaSimplesBeanImpl<Filtro, Valor> extends AbstractDialogoBean implements ConsultaSimplesBean<Filtro, Valor> {
	private static final long serialVersionUID = -811680620658594197L;

	// atributos dependentes de configuracao 
	private ConsultaSimplesFacade<Filtro, Valor> fachada;
	private Filtro filtro;	
	
	private List<Valor> dadosConsulta;
	private boolean consultou;	

	@Override
	public List<Valor> getDadosConsulta() {
		// Returns the stored list as is, which is null until the first confirmation.
		return dadosConsulta;
	}
	@Override
	public Boolean getConsultou() {
		return consultou;
	}
	@Override
	protected String executaConfirmacao() {
		// consultou is set only after busca returns, so a failing query leaves the flag unchanged.
		dadosConsulta = getFachada().busca(getFiltro());
		consultou = true;
		return null;
	}
	@Override
	protected String executaCancelamento() {
		return null;
	}
	//getters/setters
	@Override
	public Filtro getFiltro() {
		if (filtro == null) {
			throw new ConfigurationException("Filtro não informado.");
		}
		return filtro;
	}
	@Override
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}
	/**
	 * Throws ConfigurationException while no facade is set, as getFiltro does for the filter.
	 */
	public ConsultaSimplesFacade<Filtro, Valor> getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada não informada.");
		}
		return fachada;
	}
	public void setFachada(ConsultaSimplesFacade<Filtro, Valor> fachada) {
		this.fachada = fachada;
	}	

}
