/*
 * Holds one branch, one period, a starting number and a print-balance flag as report criteria, and
 * only the flag has a default.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RelatorioRegistroApuracaoICMSFilter extends SearchFilterImpl {
	
	private static final long serialVersionUID = -4875129441076409051L;

	private Filial filial;
	private Periodo periodo;	
	private Integer inicioNumeracao;	
	private Boolean imprimirSaldo;
	
	public Filial getFilial() {
		return filial;
	}
	
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	public Periodo getPeriodo() {
		return periodo;
	}
	
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	
	public Integer getInicioNumeracao() {
		return inicioNumeracao;
	}
	
	public void setInicioNumeracao(Integer inicioNumeracao) {
		this.inicioNumeracao = inicioNumeracao;
	}

	/**
	 * Defaults to true: a null field, including one set to null through setImprimirSaldo, becomes
	 * Boolean.TRUE on read and stays stored. Only an explicit false turns it off.
	 */
	public Boolean getImprimirSaldo() {
		if (imprimirSaldo == null) {
			this.imprimirSaldo = true;
		}
		return imprimirSaldo;
	}
	
	public void setImprimirSaldo(Boolean imprimirSaldo) {
		this.imprimirSaldo = imprimirSaldo;
	}
}
