/*
 * Serializable holder for the single id that selects a register-closing receipt.
 */
package com.ats.venda.model.pojo.caixa.filtro;

import java.io.Serializable;

public class ReciboFechamentoCaixaFilter implements Serializable {
	private static final long serialVersionUID = -4742789600380641333L;

	/**
	 * Id of the closing whose receipt is wanted; it stays null until set.
	 */
	private Long fechamentoId;

	public ReciboFechamentoCaixaFilter() {

	}

	/**
	 * @return the fechamentoId
	 */
	public Long getFechamentoId() {
		return fechamentoId;
	}

	/**
	 * @param fechamentoId the fechamentoId to set
	 */
	public void setFechamentoId(Long fechamentoId) {
		this.fechamentoId = fechamentoId;
	}

}
