/*
 * Base holder for the fields shared by every general balance row: account code and description, a
 * debit or credit marker and a value. SaldoGeralContasDetalhe and SaldoGeralContasPlano extend it.
 */
package com.ats.caixa.model.pojo.consulta;

import java.io.Serializable;

public class SaldoGeralContasGeneric implements Serializable {

	private static final long serialVersionUID = -5066830684048298433L;

	private String contaCaixa;

	private String descricaoContaCaixa;

	/**
	 * Free String with no check on its content here.
	 */
	private String debitoCredito;

	/**
	 * Nullable wrapper that stays null until setValor is called.
	 */
	private Double valor;

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(String contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	public String getDescricaoContaCaixa() {
		return descricaoContaCaixa;
	}

	public void setDescricaoContaCaixa(String descricaoContaCaixa) {
		this.descricaoContaCaixa = descricaoContaCaixa;
	}

	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}
}
