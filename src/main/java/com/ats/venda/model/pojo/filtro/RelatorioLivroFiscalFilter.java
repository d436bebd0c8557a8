/*
 * Holds report criteria for one branch and one period, plus a starting number, a CFOP collection
 * and a flag for CFOP totals. All accessors are plain with no defaults, so every object field
 * reads null until set and totalizarCfops reads false.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Collection;

public class RelatorioLivroFiscalFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 3165376076434550050L;

	private Filial filial;
	private Periodo periodo;
	private Integer inicioNumeracao;
	/**
	 * Kept as the caller's collection reference, not a copy, so changes made through either side
	 * are visible to the other.
	 */
	private Collection<CFOP> cfops;
	private boolean totalizarCfops;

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

	public Collection<CFOP> getCfops() {
		return cfops;
	}

	public void setCfops(Collection<CFOP> cfops) {
		this.cfops = cfops;
	}

	public boolean isTotalizarCfops() {
		return totalizarCfops;
	}

	public void setTotalizarCfops(boolean totalizarCfops) {
		this.totalizarCfops = totalizarCfops;
	}
}
