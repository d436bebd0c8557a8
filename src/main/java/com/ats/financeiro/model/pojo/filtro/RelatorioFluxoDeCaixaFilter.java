/*
 * Serializable holder of the data handed to a cash-flow report: a list of master/detail rows,
 * three opening balances and a company name. It has no logic. Callers fill it through the setters
 * before passing it on, and each getter returns exactly what was set.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.io.Serializable;
import java.util.List;

public class RelatorioFluxoDeCaixaFilter implements Serializable{
	
	private static final long serialVersionUID = 8741126608628293019L;
	
	/**
	 * Each entry pairs a FluxoDeCaixa master with its DetalheFluxoDeCaixa details. The list stays
	 * null until setDados is called.
	 */
	private List <MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dados;
	/**
	 * Primitive doubles, so balances that were never set read as 0.0 rather than null, and a
	 * reader cannot tell "not set" from a zero balance.
	 */
	private double saldoAnterior;
	private double saldoCaixaAnterior;
	private double saldoBancarioAnterior;
	
	private String empresa;
	
	public List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dados) {
		this.dados = dados;
	}

	public double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public double getSaldoCaixaAnterior() {
		return saldoCaixaAnterior;
	}

	public void setSaldoCaixaAnterior(double saldoCaixaAnterior) {
		this.saldoCaixaAnterior = saldoCaixaAnterior;
	}

	public double getSaldoBancarioAnterior() {
		return saldoBancarioAnterior;
	}

	public void setSaldoBancarioAnterior(double saldoBancarioAnterior) {
		this.saldoBancarioAnterior = saldoBancarioAnterior;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

}
