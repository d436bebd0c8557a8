/*
 * Serializable pair of totals, one for entries and one for exits. Both are boxed Doubles left null
 * until set, and no balance is computed here.
 */
package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class TotalMovimentacaoEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double totalEntradas;
	private Double totalSaidas;

	public Double getTotalEntradas() {
		return totalEntradas;
	}

	public void setTotalEntradas(Double totalEntradas) {
		this.totalEntradas = totalEntradas;
	}

	public Double getTotalSaidas() {
		return totalSaidas;
	}

	public void setTotalSaidas(Double totalSaidas) {
		this.totalSaidas = totalSaidas;
	}
}
