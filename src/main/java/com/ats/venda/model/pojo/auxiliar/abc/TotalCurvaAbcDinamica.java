/*
 * Running totals of sales and markup taken from DadoCurvaAbcDinamica rows. All four sums start at
 * BigDecimalUtil.ZERO. soma feeds the overall pair and somaRanking feeds the ranking pair, so a
 * caller can add every row through one and a subset through the other. getPercentualVenda compares
 * the two sales sums.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class TotalCurvaAbcDinamica implements Serializable {

	private static final long serialVersionUID = 5854122946799213897L;

	private BigDecimal venda;

	private BigDecimal markup;

	private BigDecimal vendaRanking;

	private BigDecimal markupRanking;

	public TotalCurvaAbcDinamica() {
		super();

		this.venda = BigDecimalUtil.ZERO;
		this.markup = BigDecimalUtil.ZERO;
		this.vendaRanking = BigDecimalUtil.ZERO;
		this.markupRanking = BigDecimalUtil.ZERO;
	}

	public BigDecimal getVenda() {
		return venda;
	}

	public void setVenda(final BigDecimal venda) {
		this.venda = venda;
	}

	public BigDecimal getMarkup() {
		return markup;
	}

	public void setMarkup(final BigDecimal markup) {
		this.markup = markup;
	}

	public BigDecimal getVendaRanking() {
		return vendaRanking;
	}

	public void setVendaRanking(final BigDecimal vendaRanking) {
		this.vendaRanking = vendaRanking;
	}

	public BigDecimal getMarkupRanking() {
		return markupRanking;
	}

	public void setMarkupRanking(final BigDecimal markupRanking) {
		this.markupRanking = markupRanking;
	}

	public BigDecimal getPercentualVenda() {
		// Passes the ranking sales first and the overall sales second to BigDecimalUtil.percentOf.
		return BigDecimalUtil.percentOf(this.vendaRanking, this.venda);
	}

	public void soma(final DadoCurvaAbcDinamica dado) {
		// Both the row's totalVenda and markup must be non-null, because BigDecimal.add throws
		// NullPointerException on null. Passing the same row twice counts it twice.
		this.venda = this.venda.add(dado.getTotalVenda());
		this.markup = this.markup.add(dado.getMarkup());
	}

	public void somaRanking(final DadoCurvaAbcDinamica dado) {
		// Independent of soma: a row passed to both methods counts once in each pair.
		this.vendaRanking = this.vendaRanking.add(dado.getTotalVenda());
		this.markupRanking = this.markupRanking.add(dado.getMarkup());
	}
}
