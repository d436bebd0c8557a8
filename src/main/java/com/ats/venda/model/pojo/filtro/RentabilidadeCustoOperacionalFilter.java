/*
 * Carries the criteria of the operational-cost profitability query: one Periodo and a list of cash
 * account identifiers held as strings, both stored by reference without checks.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import java.util.List;

/**
 * Filtro da consulta rentabilidade custo operacional.
 */
public class RentabilidadeCustoOperacionalFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1027731138405728524L;

	private Periodo periodo;
	/**
	 * The list is kept as passed, so later changes by the caller show up here.
	 */
	private List<String> contasCaixa;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public List<String> getContasCaixa() {
		return contasCaixa;
	}

	public void setContasCaixa(List<String> contasCaixa) {
		this.contasCaixa = contasCaixa;
	}
}
