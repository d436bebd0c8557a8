/*
 * A product-level suggestion row that extends DetalheSugestaoCompra with a unit and the grouping
 * data used to place the product in grouped summaries.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.LinkedHashMap;
import java.util.Map;

public class MestreProdutoSugestaoCompra extends DetalheSugestaoCompra {

	private static final long serialVersionUID = -271128400074286864L;

	private String unidade;

	private Double valorSugestao;

	private Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento;

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String unidade) {
		this.unidade = unidade;
	}

	/**
	 * Returns the stored field instead of the inherited quantity × last entry computation. It
	 * stays null until setValorSugestao is called, even when the inherited fields would yield a
	 * number.
	 */
	@Override
	public Double getValorSugestao() {
		return valorSugestao;
	}

	public void setValorSugestao(final Double valorSugestao) {
		this.valorSugestao = valorSugestao;
	}

	/**
	 * A LinkedHashMap is created on first access, so grouping kinds keep their insertion order.
	 * Each kind maps to a ChaveValor key/description pair.
	 */
	public Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> getDadosAgrupamento() {
		if (dadosAgrupamento == null) {
			dadosAgrupamento = new LinkedHashMap<SugestaoCompraAgrupamento, ChaveValor<Object, String>>();
		}
		return dadosAgrupamento;
	}

	public void setDadosAgrupamento(final Map<SugestaoCompraAgrupamento, ChaveValor<Object, String>> dadosAgrupamento) {
		this.dadosAgrupamento = dadosAgrupamento;
	}

}
