/*
 * Accumulator for the totals of the dynamic profitability query, and the totals-side
 * implementation of PercentualRentabilidadeDinamica. Callers add each row's amounts through the
 * chainable soma* methods. Each of those reads the current total, adds the incoming value after
 * passing it through BigDecimalUtil.currency, and writes the sum back through the matching setter.
 * The four percentages are never accumulated. They are only set from outside, for example once all
 * rows have been added.
 */
package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

/**
 * Classe que acumula os totais da consulta de rentabilidade dinamica.
 */
public class TotalConsultaRentabilidadeDinamica implements PercentualRentabilidadeDinamica {

	/**
	 * Every accumulator starts at BigDecimal.ZERO, so the first soma* call adds to zero instead of
	 * to null. If a setter later stores null in one of these fields, the next soma* call on that
	 * field throws NullPointerException at add.
	 */
	private BigDecimal valorVenda = BigDecimal.ZERO;
	private BigDecimal valorCusto = BigDecimal.ZERO;

	private BigDecimal valorMargemRentabilidadeBruta = BigDecimal.ZERO;
	private BigDecimal valorMargemRentabilidadeOperacional = BigDecimal.ZERO;

	private BigDecimal valorTotalCustoVenda = BigDecimal.ZERO;
	private BigDecimal valorTotalAquisicao = BigDecimal.ZERO;

	private BigDecimal valorComissao = BigDecimal.ZERO;
	private BigDecimal valorOutrasDespesas = BigDecimal.ZERO;
	private BigDecimal quantidadeItem = BigDecimal.ZERO;
	private BigDecimal cmv = BigDecimal.ZERO;
	private BigDecimal custoOperacional = BigDecimal.ZERO;
	private BigDecimal despesasFinanceiras = BigDecimal.ZERO;
	/**
	 * Unlike the accumulators, the four percentages start as null. They stay null until a caller
	 * sets them, so their getters return null on a fresh instance.
	 */
	private BigDecimal percentualCustoAquisicao;
	private BigDecimal percentualCustoVenda;
	private BigDecimal percentualRentabilidadeBruta;
	private BigDecimal percentualRentabilidadeOperacional;
	/**
	 * These two fields hold running sums of per-row percentages, which are separate from the four
	 * percentage fields above. They are filled only through
	 * somaValorTotalPercentualRentabilidadeBruta and
	 * somaValorTotalPercentualRentabilidadeOperacional.
	 */
	private BigDecimal valorTotalPercentualRentabilidadeBruta = BigDecimal.ZERO;
	private BigDecimal valorTotalPercentualRentabilidadeOperacional = BigDecimal.ZERO;

	/**
	 * A no-argument constructor leaves every accumulator at zero, so one instance is normally
	 * created per query result and fed row by row.
	 */
	public TotalConsultaRentabilidadeDinamica() {
	}

	public BigDecimal getValorTotalPercentualRentabilidadeBruta() {
		return valorTotalPercentualRentabilidadeBruta;
	}

	public void setValorTotalPercentualRentabilidadeBruta(BigDecimal valorTotalPercentualRentabilidadeBruta) {
		this.valorTotalPercentualRentabilidadeBruta = valorTotalPercentualRentabilidadeBruta;
	}

	public BigDecimal getValorTotalPercentualRentabilidadeOperacional() {
		return valorTotalPercentualRentabilidadeOperacional;
	}

	public void setValorTotalPercentualRentabilidadeOperacional(BigDecimal valorTotalPercentualRentabilidadeOperacional) {
		this.valorTotalPercentualRentabilidadeOperacional = valorTotalPercentualRentabilidadeOperacional;
	}

	public BigDecimal getValorTotalCustoVenda() {
		return valorTotalCustoVenda;
	}

	public void setValorTotalCustoVenda(BigDecimal valorTotalCustoVenda) {
		this.valorTotalCustoVenda = valorTotalCustoVenda;
	}


	@Override
	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public BigDecimal getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(BigDecimal valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Override
	public BigDecimal getValorMargemRentabilidadeBruta() {
		return valorMargemRentabilidadeBruta;
	}

	public void setValorMargemRentabilidadeBruta(BigDecimal valorMargemRentabilidadeBruta) {
		this.valorMargemRentabilidadeBruta = valorMargemRentabilidadeBruta;
	}

	@Override
	public BigDecimal getValorMargemRentabilidadeOperacional() {
		return valorMargemRentabilidadeOperacional;
	}

	public void setValorMargemRentabilidadeOperacional(BigDecimal valorMargemRentabilidadeOperacional) {
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
	}

	@Override
	public BigDecimal getValorTotalAquisicao() {
		return valorTotalAquisicao;
	}

	public void setValorTotalAquisicao(BigDecimal valorTotalAquisicao) {
		this.valorTotalAquisicao = valorTotalAquisicao;
	}

	@Override
	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	@Override
	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public BigDecimal getQuantidadeItem() {
		return quantidadeItem;
	}

	public void setQuantidadeItem(BigDecimal quantidadeItem) {
		this.quantidadeItem = quantidadeItem;
	}

	public BigDecimal getCmv() {
		return cmv;
	}

	public void setCmv(BigDecimal cmv) {
		this.cmv = cmv;
	}

	public BigDecimal getCustoOperacional() {
		return custoOperacional;
	}

	public void setCustoOperacional(BigDecimal custoOperacional) {
		this.custoOperacional = custoOperacional;
	}

	public BigDecimal getDespesasFinanceiras() {
		return despesasFinanceiras;
	}

	public void setDespesasFinanceiras(BigDecimal despesasFinanceiras) {
		this.despesasFinanceiras = despesasFinanceiras;
	}

	@Override
	public BigDecimal getPercentualCustoAquisicao() {
		return percentualCustoAquisicao;
	}

	@Override
	public void setPercentualCustoAquisicao(BigDecimal percentualCustoAquisicao) {
		this.percentualCustoAquisicao = percentualCustoAquisicao;
	}

	@Override
	public BigDecimal getPercentualCustoVenda() {
		return percentualCustoVenda;
	}

	@Override
	public void setPercentualCustoVenda(BigDecimal percentualCustoVenda) {
		this.percentualCustoVenda = percentualCustoVenda;
	}

	@Override
	public BigDecimal getPercentualRentabilidadeBruta() {
		return percentualRentabilidadeBruta;
	}

	@Override
	public void setPercentualRentabilidadeBruta(BigDecimal percentualRentabilidadeBruta) {
		this.percentualRentabilidadeBruta = percentualRentabilidadeBruta;
	}

	@Override
	public BigDecimal getPercentualRentabilidadeOperacional() {
		return percentualRentabilidadeOperacional;
	}

	@Override
	public void setPercentualRentabilidadeOperacional(BigDecimal percentualRentabilidadeOperacional) {
		this.percentualRentabilidadeOperacional = percentualRentabilidadeOperacional;
	}

	/**
	 * Adds one row's sale value and returns this, so calls can be chained. For example, two calls
	 * with 10.00 and then 5.50 leave valorVenda as 0 plus currency(10.00), plus currency(5.50). A
	 * null argument reaches BigDecimalUtil.currency unchanged, so its effect depends on that
	 * method.
	 */
	public TotalConsultaRentabilidadeDinamica somaValorVenda(BigDecimal valor) {
		setValorVenda(getValorVenda().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorCusto(BigDecimal valor) {
		setValorCusto(getValorCusto().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorMargemRentabilidadeBruta(BigDecimal valor) {
		setValorMargemRentabilidadeBruta(getValorMargemRentabilidadeBruta().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorMargemRentabilidadeOperacional(BigDecimal valor) {
		setValorMargemRentabilidadeOperacional(getValorMargemRentabilidadeOperacional().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorTotalAquisicao(BigDecimal valor) {
		setValorTotalAquisicao(getValorTotalAquisicao().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	/**
	 * Accumulates into valorTotalCustoVenda, which has its own getter and setter and is not part
	 * of the interface.
	 */
	public TotalConsultaRentabilidadeDinamica somaValorTotalCustoVenda(BigDecimal valor) {
		setValorTotalCustoVenda(getValorTotalCustoVenda().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorComissao(BigDecimal valor) {
		setValorComissao(getValorComissao().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorOutrasDespesas(BigDecimal valor) {
		setValorOutrasDespesas(getValorOutrasDespesas().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	/**
	 * The quantity is also passed through BigDecimalUtil.currency, in the same way as the monetary
	 * amounts.
	 */
	public TotalConsultaRentabilidadeDinamica somaQuantidadeItem(BigDecimal valor) {
		setQuantidadeItem(getQuantidadeItem().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaCmv(BigDecimal valor) {
		setCmv(getCmv().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaCustoOperacional(BigDecimal valor) {
		setCustoOperacional(getCustoOperacional().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	/**
	 * Adds a row's gross profitability percentage to a running sum. Dividing that sum by the row
	 * count, or storing it with setPercentualRentabilidadeBruta, is left to the caller.
	 */
	public TotalConsultaRentabilidadeDinamica somaValorTotalPercentualRentabilidadeBruta(BigDecimal valor) {
		setValorTotalPercentualRentabilidadeBruta(getValorTotalPercentualRentabilidadeBruta().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	public TotalConsultaRentabilidadeDinamica somaValorTotalPercentualRentabilidadeOperacional(BigDecimal valor) {
		setValorTotalPercentualRentabilidadeOperacional(getValorTotalPercentualRentabilidadeOperacional().add(BigDecimalUtil.currency(valor)));
		return this;
	}

	/**
	 * Unlike the other soma* methods, this returns the instance typed as
	 * PercentualRentabilidadeDinamica. A chain that continues after this call can therefore only
	 * reach interface methods, unless the result is cast back.
	 */
	public PercentualRentabilidadeDinamica somaDespesasFinanceiras(BigDecimal valor) {
		setDespesasFinanceiras(getDespesasFinanceiras().add(BigDecimalUtil.currency(valor)));
		return this;
	}

}
