/*
 * A purchase suggestion row for one product, holding stock, last entry cost, the OC quantity,
 * highest and expected sales, and sales per month. The average, suggested quantity and suggested
 * value are recomputed from these fields on every call, and nothing is cached.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

public class DetalheSugestaoCompra implements Serializable {

	private static final long serialVersionUID = -271128400074286864L;

	private Object codigo;

	private String descricao;

	private Double estoqueAtual;

	private BigDecimal ultimaEntrada;

	/**
	 * Subtracted from expected sales along with current stock in getQtdSugerida.
	 */
	private Double quantidadeOC;

	private Double maiorVenda;

	private Double vendaEsperada;

	private Map<AnoMes, Double> vendaPeriodo;

	public Object getCodigo() {
		return codigo;
	}

	public void setCodigo(final Object codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(final Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

	public BigDecimal getUltimaEntrada() {
		return ultimaEntrada;
	}

	public void setUltimaEntrada(final BigDecimal ultimaEntrada) {
		this.ultimaEntrada = ultimaEntrada;
	}

	public Double getQuantidadeOC() {
		return quantidadeOC;
	}

	public void setQuantidadeOC(final Double quantidadeOC) {
		this.quantidadeOC = quantidadeOC;
	}

	/**
	 * Averages over every month key, and a month with a null value still counts in the divisor
	 * after NullUtil.doubleNotNull. For example, {Jan: 10, Feb: 20, Mar: 30} gives 60 / 3 = 20. An
	 * empty map returns 0 instead of dividing by zero.
	 */
	public Double getVendaMedia() {
		Double somaVenda = 0d;
		for (final AnoMes anoMes : getVendaPeriodo().keySet()) {
			somaVenda = somaVenda + NullUtil.doubleNotNull(getVendaPeriodo().get(anoMes));
		}
		return getVendaPeriodo().size() == 0 ? 0d : somaVenda / getVendaPeriodo().size();
	}

	public Double getMaiorVenda() {
		return maiorVenda;
	}

	public void setMaiorVenda(final Double maiorVenda) {
		this.maiorVenda = maiorVenda;
	}

	public Double getVendaEsperada() {
		return vendaEsperada;
	}

	public void setVendaEsperada(final Double vendaEsperada) {
		this.vendaEsperada = vendaEsperada;
	}

	/**
	 * Expected sales minus current stock minus the OC quantity, floored at zero. For example, 100
	 * - 30 - 50 = 20. With stock at 80 the result would be -30, so 0 is returned. Null fields pass
	 * through NullUtil.doubleNotNull first.
	 */
	public Double getQtdSugerida() {
		final double valor = NullUtil.doubleNotNull(vendaEsperada) - NullUtil.doubleNotNull(estoqueAtual) - NullUtil.doubleNotNull(quantidadeOC);
		return Math.max(valor, 0);
	}

	/**
	 * The suggested quantity times the last entry cost, converted through NullUtil. For example,
	 * 20 × 12.5 = 250. MestreProdutoSugestaoCompra overrides this with a stored value.
	 */
	public Double getValorSugestao() {
		return NullUtil.doubleNotNull(getQtdSugerida()) * NullUtil.doubleNotNull(ultimaEntrada);
	}

	/**
	 * A TreeMap is created on first access, so months iterate in AnoMes order. A map passed to the
	 * setter keeps its own order, and setting null leads to a fresh TreeMap on the next get.
	 */
	public Map<AnoMes, Double> getVendaPeriodo() {
		if (vendaPeriodo == null) {
			vendaPeriodo = new TreeMap<AnoMes, Double>(); // Ordenado pela ordem natural de AnoMes
		}
		return vendaPeriodo;
	}

	public void setVendaPeriodo(final Map<AnoMes, Double> vendas) {
		this.vendaPeriodo = vendas;
	}
}
