/*
 * Search filter for batch settlements by branches, the number of a settled document, the
 * settlement number, the settlement period and a Pessoa. Every field is a nullable plain property.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class LiquidacaoLoteConsultaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * filiais is stored and returned as the same array, with no copy.
	 */
	private Filial[] filiais;
	/**
	 * numeroDocLiquidado and numeroLiquidacao are two separate strings, and either one can be set
	 * without the other.
	 */
	private String numeroDocLiquidado;
	private String numeroLiquidacao;
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public String getNumeroDocLiquidado() {
		return numeroDocLiquidado;
	}

	public void setNumeroDocLiquidado(String numeroDocLiquidado) {
		this.numeroDocLiquidado = numeroDocLiquidado;
	}

	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

	public Periodo getPeriodoLiquidacao() {
		return periodoLiquidacao;
	}

	public void setPeriodoLiquidacao(Periodo periodoLiquidacao) {
		this.periodoLiquidacao = periodoLiquidacao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
