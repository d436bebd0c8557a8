/*
 * Holds four independent flags plus an optional retorno, administradora and plano, all read and
 * written through plain accessors with no validation: the booleans start false and the references
 * start null until a caller sets them.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;

public class AjusteConciliacaoAcao {

	private RetornoCartao retorno;
	
	/**
	 * These flags are independent, so nothing here stops several from being true at once; any code
	 * that reads them has to decide how combinations are handled.
	 */
	private boolean ajustaData;
	private boolean ajustaValor;
	private boolean reparcela;
	private boolean verificaContaBancaria;
	
	private AdmCartaoFinanceira administradora;
	private PlanoFinanceira plano;

	public RetornoCartao getRetorno() {
		return retorno;
	}

	public void setRetorno(RetornoCartao retorno) {
		this.retorno = retorno;
	}
	
	public boolean isAjustaData() {
		return ajustaData;
	}

	public void setAjustaData(boolean ajustaData) {
		this.ajustaData = ajustaData;
	}

	public boolean isAjustaValor() {
		return ajustaValor;
	}

	public void setAjustaValor(boolean ajustaValor) {
		this.ajustaValor = ajustaValor;
	}

	public boolean isReparcela() {
		return reparcela;
	}

	public void setReparcela(boolean reparcela) {
		this.reparcela = reparcela;
	}

	public AdmCartaoFinanceira getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdmCartaoFinanceira administradora) {
		this.administradora = administradora;
	}
	
	public PlanoFinanceira getPlano() {
		return plano;
	}

	public void setPlano(PlanoFinanceira plano) {
		this.plano = plano;
	}

	public boolean isVerificaContaBancaria() {
		return verificaContaBancaria;
	}

	public void setVerificaContaBancaria(boolean verificaContaBancaria) {
		this.verificaContaBancaria = verificaContaBancaria;
	}
	
}
