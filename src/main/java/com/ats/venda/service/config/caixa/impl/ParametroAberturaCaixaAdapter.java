/*
 * Serializable holder for the cash-opening parameters: one SubCaixa for the tesouraria and two
 * ContaCaixa accounts for supply debit and credit. ParametroAberturaCaixaConfigurationServiceImpl
 * fills it in getAsPojo and checks it in setAsPojo. The setters here only assign, so no rule is
 * enforced at this level.
 */
package com.ats.venda.service.config.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;

import java.io.Serializable;

public class ParametroAberturaCaixaAdapter implements Serializable {
	/** Id de Serialização */
	private static final long serialVersionUID = 1826594789854425981L;

	/**
	 * All three fields start null and stay null until their setters are called.
	 */
	private SubCaixa subCaixaTesouraria;
	private ContaCaixa contaDebitoSuprimento;
	private ContaCaixa contaCreditoSuprimento;

	public SubCaixa getSubCaixaTesouraria() {
		return subCaixaTesouraria;
	}

	public void setSubCaixaTesouraria(SubCaixa subCaixaTesouraria) {
		this.subCaixaTesouraria = subCaixaTesouraria;
	}

	public ContaCaixa getContaDebitoSuprimento() {
		return contaDebitoSuprimento;
	}

	public void setContaDebitoSuprimento(ContaCaixa contaDebitoSuprimento) {
		this.contaDebitoSuprimento = contaDebitoSuprimento;
	}

	public ContaCaixa getContaCreditoSuprimento() {
		return contaCreditoSuprimento;
	}

	public void setContaCreditoSuprimento(ContaCaixa contaCreditoSuprimento) {
		this.contaCreditoSuprimento = contaCreditoSuprimento;
	}

}
