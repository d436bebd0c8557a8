/*
 * Filters operator receivables by branches, period, phone and price tables. It also carries back
 * the computed totals as two collections of TotalizacaoContaReceberOperadoraAux, one for sales and
 * one for services. Only the period is defaulted.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.TotalizacaoContaReceberOperadoraAux;

import java.util.Collection;

public class ContaReceberOperadoraFilter extends DynamicFilter {

	private static final long serialVersionUID = -4660958014799571848L;

	private Filial[] filiais;
	private Periodo periodo;
	private Telefone telefone;
	private TipoTabelaPrecoTelefonia[] tabelas;

	/*
	 * TOTAIS
	 */
	// VENDAS
	private Collection<TotalizacaoContaReceberOperadoraAux> total;

	// SERVIÇOS
	private Collection<TotalizacaoContaReceberOperadoraAux> totalServico;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	/**
	 * Lazily sets the period to PeriodoUtil.mes() on first read and stores it, so later reads
	 * return the same object; setPeriodo(null) makes the next read build a fresh default.
	 */
	public Periodo getPeriodo() {
		if ( this.periodo == null ) {
			this.periodo = PeriodoUtil.mes();
		}

		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Telefone getTelefone() {
		return telefone;
	}

	/**
	 * Holds a single Telefone even though the parameter is named telefones.
	 */
	public void setTelefone(Telefone telefones) {
		this.telefone = telefones;
	}

	public TipoTabelaPrecoTelefonia[] getTabelas() {
		return tabelas;
	}

	public void setTabelas(TipoTabelaPrecoTelefonia[] tabelas) {
		this.tabelas = tabelas;
	}

	/**
	 * Stored by reference; this class never fills it, so it stays null until setTotal is called.
	 */
	public Collection<TotalizacaoContaReceberOperadoraAux> getTotal() {
		return total;
	}

	public void setTotal(Collection<TotalizacaoContaReceberOperadoraAux> total) {
		this.total = total;
	}

	public Collection<TotalizacaoContaReceberOperadoraAux> getTotalServico() {
		return totalServico;
	}

	public void setTotalServico(Collection<TotalizacaoContaReceberOperadoraAux> totalServico) {
		this.totalServico = totalServico;
	}

}
