/*
 * Serializable pair of a conciliado flag and a dataLancamento, with an empty constructor for tools
 * that build beans by reflection and a two-argument one that fills both fields.
 */
package com.ats.banco.model.pojo.auxiliar;

import java.io.Serializable;

public class DadoDepositoChequeEmitido implements Serializable {
	private Boolean conciliado;
	/**
	 * The date is held as text, so formatting and parsing are left to callers.
	 */
	private String dataLancamento;

	public DadoDepositoChequeEmitido() {
	}

	public DadoDepositoChequeEmitido(final Boolean conciliado, final String dataLancamento) {
		super();
		this.conciliado = conciliado;
		this.dataLancamento = dataLancamento;
	}

	public Boolean getConciliado() {
		return conciliado;
	}

	public void setConciliado(final Boolean conciliado) {
		this.conciliado = conciliado;
	}

	public String getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(final String dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

}
