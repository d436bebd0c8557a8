/*
 * Pairs a filial code with a ConciliacaoCartaoConfirmacao and a value of its nested
 * ResultadoConciliacao type, stored side by side with no check that the result belongs to the
 * stored confirmacao.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

public class AjusteConciliacaoAux extends PersistentImpl {

	private static final long serialVersionUID = -7897941570287502883L;

	private String codigoFilial;
	private ConciliacaoCartaoConfirmacao confirmacao;
	/**
	 * This is kept apart from confirmacao, so it stays null until it is set, even when confirmacao
	 * is present.
	 */
	private ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado;
	
	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public ConciliacaoCartaoConfirmacao getConfirmacao() {
		return confirmacao;
	}

	public void setConfirmacao(ConciliacaoCartaoConfirmacao confirmacao) {
		this.confirmacao = confirmacao;
	}

	public ConciliacaoCartaoConfirmacao.ResultadoConciliacao getResultado() {
		return resultado;
	}

	public void setResultado(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado) {
		this.resultado = resultado;
	}
	
}
