/*
 * Pairs a credit with a description of where it came from and two amounts, one available and one
 * used. The class only stores values; nothing here checks that the amount used stays within the
 * amount available.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.pojo.DescricaoObjeto;

import java.io.Serializable;

public class ECFCreditoManual implements Serializable {
	
	private static final long serialVersionUID = 2343079549935173944L;
	
	private Credito credito;
	private DescricaoObjeto<?> origem;
	/**
	 * Held as double, so sums built from these values can pick up binary rounding, for example 0.1
	 * plus 0.2 giving 0.30000000000000004.
	 */
	private double valorDisponivel;
	private double valorUtilizado;
	
	public ECFCreditoManual() {}
	
	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public DescricaoObjeto<?> getOrigem() {
		return origem;
	}

	public void setOrigem(DescricaoObjeto<?> descricao) {
		this.origem = descricao;
	}

	public double getValorDisponivel() {
		return valorDisponivel;
	}

	public void setValorDisponivel(double disponivel) {
		this.valorDisponivel = disponivel;
	}

	public double getValorUtilizado() {
		return valorUtilizado;
	}

	public void setValorUtilizado(double utilizado) {
		this.valorUtilizado = utilizado;
	}
}
