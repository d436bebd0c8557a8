/*
 * Serializable holder for the five cash-closing ContaCaixa accounts: sangria debit and credit, the
 * fechamento account, and the positive and negative quebra accounts.
 * ParametroFechamentoCaixaConfigurationServiceImpl fills it in getAsPojo and checks each account's
 * id and debit/credit type in setAsPojo. The plain setters here accept any value, including null.
 */
package com.ats.venda.service.config.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;

import java.io.Serializable;

public class ParametroFechamentoCaixaAdapter implements Serializable {
	/** Id de Serialização */
	private static final long serialVersionUID = 3002086373786593440L;

	/**
	 * Fields default to null, so a freshly created instance fails all five required-field checks
	 * in setAsPojo.
	 */
	private ContaCaixa contaDebitoSangria;
	private ContaCaixa contaCreditoSangria;
	private ContaCaixa contaFechamento;
	private ContaCaixa contaQuebraPositiva;
	private ContaCaixa contaQuebraNegativa;

	public ContaCaixa getContaDebitoSangria() {
		return contaDebitoSangria;
	}

	public void setContaDebitoSangria(ContaCaixa contaDebitoSangria) {
		this.contaDebitoSangria = contaDebitoSangria;
	}

	public ContaCaixa getContaCreditoSangria() {
		return contaCreditoSangria;
	}

	public void setContaCreditoSangria(ContaCaixa contaCreditoSangria) {
		this.contaCreditoSangria = contaCreditoSangria;
	}

	public ContaCaixa getContaFechamento() {
		return contaFechamento;
	}

	public void setContaFechamento(ContaCaixa contaFechamento) {
		this.contaFechamento = contaFechamento;
	}

	public ContaCaixa getContaQuebraPositiva() {
		return contaQuebraPositiva;
	}

	public void setContaQuebraPositiva(ContaCaixa contaQuebraPositiva) {
		this.contaQuebraPositiva = contaQuebraPositiva;
	}

	public ContaCaixa getContaQuebraNegativa() {
		return contaQuebraNegativa;
	}

	public void setContaQuebraNegativa(ContaCaixa contaQuebraNegativa) {
		this.contaQuebraNegativa = contaQuebraNegativa;
	}

}
