/*
 * Holds three cash-flow balances, the previous total, current cash and current bank balance, as
 * raw BigDecimals. Unlike TotalGeralDocumentos, its getters apply no rounding, and the class is
 * not Serializable.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.math.BigDecimal;

public class TotalizadorFluxoDeCaixa {

	/**
	 * All three stay null until set.
	 */
	private BigDecimal saldoTotalAnterior;
	private BigDecimal saldoCaixaAtual;
	private BigDecimal saldoBancarioAtual;
	
	public BigDecimal getSaldoTotalAnterior() {
		return saldoTotalAnterior;
	}
	public void setSaldoTotalAnterior(BigDecimal saldoTotalAnterior) {
		this.saldoTotalAnterior = saldoTotalAnterior;
	}
	public BigDecimal getSaldoCaixaAtual() {
		return saldoCaixaAtual;
	}
	public void setSaldoCaixaAtual(BigDecimal saldoCaixaAtual) {
		this.saldoCaixaAtual = saldoCaixaAtual;
	}
	public BigDecimal getSaldoBancarioAtual() {
		return saldoBancarioAtual;
	}
	public void setSaldoBancarioAtual(BigDecimal saldoBancarioAtual) {
		this.saldoBancarioAtual = saldoBancarioAtual;
	}

}
