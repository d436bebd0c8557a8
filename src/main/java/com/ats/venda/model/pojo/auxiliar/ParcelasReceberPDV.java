/*
 * Holds one installment produced at the point of sale: an amount and a due date. Both start null.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.Date;

/**
 * Parcela a receber gerada no PDV.
 */
public class ParcelasReceberPDV {

	/**
	 * A Double with no scale fixed, so totals of installments may need rounding for display.
	 */
	private Double valor;
	private Date dataVencimento;

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
}
