/*
 * Mutable holder that keeps one set of filter values together with the item rows, an
 * EstoquePrecoCalculator and a running TotalCurvaAbcDinamica, so they can be stored and passed on
 * as a unit. It has no logic of its own. Each field is null until its setter runs, and each getter
 * returns the stored reference unchanged.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import com.ats.estoque.model.service.EstoquePrecoCalculator;

import java.util.List;
import java.util.Map;

public class CacheCurvaAbcDinamica {

	/**
	 * setUltimosFiltros stores the caller's map by reference, so later changes to that map show up
	 * here.
	 */
	private Map<String, Object> ultimosFiltros;

	private List<ItemCurvaAbcDinamica> itens;

	private EstoquePrecoCalculator calculator;

	private TotalCurvaAbcDinamica total;

	public CacheCurvaAbcDinamica() {
		super();
	}

	public Map<String, Object> getUltimosFiltros() {
		return ultimosFiltros;
	}

	public void setUltimosFiltros(final Map<String, Object> ultimosFiltros) {
		this.ultimosFiltros = ultimosFiltros;
	}

	public List<ItemCurvaAbcDinamica> getItens() {
		return itens;
	}

	public void setItens(final List<ItemCurvaAbcDinamica> itens) {
		this.itens = itens;
	}

	public EstoquePrecoCalculator getCalculator() {
		return calculator;
	}

	public void setCalculator(final EstoquePrecoCalculator calculator) {
		this.calculator = calculator;
	}

	public TotalCurvaAbcDinamica getTotal() {
		return total;
	}

	public void setTotal(final TotalCurvaAbcDinamica total) {
		this.total = total;

	}

}
