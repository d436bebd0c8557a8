/*
 * Non-persistent, serializable bundle of the settings read together by bank and cash operations:
 * the ParametroBancoAux values, the MascaraContaCaixa, the ParametroContasPojo and the ContaCaixa
 * held as contaCaixaEstornoSaida. Callers fill it through the setters and pass the single object
 * along. No field has a default, so each getter returns null until its setter runs.
 */
package com.ats.banco.model.pojo;

import com.ats.banco.model.pojo.auxiliar.ParametroBancoAux;
import com.ats.caixa.dinamico.MascaraContaCaixa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.impl.ParametroContasPojo;

import java.io.Serializable;

public class ParametroBancoCaixa implements Serializable {
	
	private static final long serialVersionUID = 1680948426567587583L;

	/**
	 * Carries the date range, CPMF, chequesFiliais, SubCaixa and TipoLancamentoBanco settings
	 * defined in ParametroBancoAux, including the transfer debit and credit types.
	 */
	private ParametroBancoAux parametroBancoAux;
	
	private MascaraContaCaixa mascaraContaCaixa;
	
	private ParametroContasPojo parametroContas;
	
	private ContaCaixa contaCaixaEstornoSaida;

	/**
	 * @return the parametroBancoAux
	 */
	public ParametroBancoAux getParametroBancoAux() {
		return parametroBancoAux;
	}

	/**
	 * @param parametroBancoAux the parametroBancoAux to set
	 */
	public void setParametroBancoAux(ParametroBancoAux parametroBancoAux) {
		this.parametroBancoAux = parametroBancoAux;
	}

	/**
	 * @return the mascaraContaCaixa
	 */
	public MascaraContaCaixa getMascaraContaCaixa() {
		return mascaraContaCaixa;
	}

	/**
	 * @param mascaraContaCaixa the mascaraContaCaixa to set
	 */
	public void setMascaraContaCaixa(MascaraContaCaixa mascaraContaCaixa) {
		this.mascaraContaCaixa = mascaraContaCaixa;
	}

	/**
	 * @param parametroContas the parametroContas to set
	 */
	public void setParametroContas(ParametroContasPojo parametroContas) {
		this.parametroContas = parametroContas;
	}

	/**
	 * @return the parametroContas
	 */
	public ParametroContasPojo getParametroContas() {
		return parametroContas;
	}

	public ContaCaixa getContaCaixaEstornoSaida() {
		return contaCaixaEstornoSaida;
	}

	public void setContaCaixaEstornoSaida(ContaCaixa contaCaixaEstornoSaida) {
		this.contaCaixaEstornoSaida = contaCaixaEstornoSaida;
	}

}
