/*
 * Carries a count and a total amount of cheques as a Serializable pair of values.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Quantidade e valor total de cheques.
 */
public class TotalCheque implements Serializable {

	private static final long serialVersionUID = 1018410744032438033L;

	/**
	 * Boxed Integer and BigDecimal, so both are null until set rather than zero.
	 */
	private Integer quantidade;
	private BigDecimal valorTotal;

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
}
