/*
 * Search filter extending SearchFilterImpl with branches, a period and its kind, a Pessoa and a
 * value range. Each field is a plain nullable property, and how they combine into a query is
 * decided by whoever reads the filter.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ChequeLiquidacaoLoteFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * filiais is stored by reference, and getFiliais returns that same array, so edits to it
	 * change the filter.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	private Pessoa pessoa;
	/**
	 * The period kind is held apart from periodo itself; reading the two together is up to the
	 * code that uses the filter.
	 */
	private TipoPeriodoEmissaoEntrada tipoPeriodo;
	/**
	 * valorInicial and valorFinal bound a value range as nullable Doubles. Nothing here checks
	 * that the start is not above the end.
	 */
	private Double valorFinal;
	private Double valorInicial;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoPeriodoEmissaoEntrada getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoEmissaoEntrada tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
}
