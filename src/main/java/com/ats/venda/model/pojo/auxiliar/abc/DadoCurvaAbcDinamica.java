/*
 * One summarized result row: a description and referencia, with sales, cost, markup, accumulated
 * and percentage figures held as BigDecimal. It does no arithmetic itself. Callers fill the
 * fields, and TotalCurvaAbcDinamica.soma and somaRanking read totalVenda and markup from it. Rows
 * sort by descricao through the two compareTo overloads at the end.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.math.BigDecimal;

public class DadoCurvaAbcDinamica extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = -3988981213520620802L;

	/**
	 * Primitive, so it reads 0 until it is set, while every BigDecimal field below stays null
	 * until its setter runs.
	 */
	private int numeroSequencial;

	private String descricao;

	private String referencia;

	/**
	 * TotalCurvaAbcDinamica.soma and somaRanking add this value with BigDecimal.add, so it must be
	 * set before the row is summed; a null value throws NullPointerException there.
	 */
	private BigDecimal totalVenda;

	private BigDecimal vendaAcumulada;

	private BigDecimal totalCusto;

	/**
	 * Read by soma and somaRanking in the same way as totalVenda, so it has the same non-null
	 * rule.
	 */
	private BigDecimal markup;

	private BigDecimal markupPerc;

	private BigDecimal markupAcumulado;

	private BigDecimal percentualVenda;

	private BigDecimal percentualMarkup;

	private BigDecimal percentualAcumulado;

	private BigDecimal quantidade;

	private BigDecimal descontoValorTotal;

	public DadoCurvaAbcDinamica() {
		super();
	}

	public int getNumeroSequencial() {
		return numeroSequencial;
	}

	public void setNumeroSequencial(final int numeroSequencial) {
		this.numeroSequencial = numeroSequencial;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(final String referencia) {
		this.referencia = referencia;
	}

	public BigDecimal getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(final BigDecimal totalVenda) {
		this.totalVenda = totalVenda;
	}

	public BigDecimal getVendaAcumulada() {
		return vendaAcumulada;
	}

	public void setVendaAcumulada(final BigDecimal vendaAcumulada) {
		this.vendaAcumulada = vendaAcumulada;
	}

	public BigDecimal getTotalCusto() {
		return totalCusto;
	}

	public void setTotalCusto(final BigDecimal totalCusto) {
		this.totalCusto = totalCusto;
	}

	public BigDecimal getMarkup() {
		return markup;
	}

	public void setMarkup(final BigDecimal markup) {
		this.markup = markup;
	}

	public BigDecimal getMarkupPerc() {
		return markupPerc;
	}

	public void setMarkupPerc(final BigDecimal markupPerc) {
		this.markupPerc = markupPerc;
	}

	public BigDecimal getMarkupAcumulado() {
		return markupAcumulado;
	}

	public void setMarkupAcumulado(final BigDecimal markupAcumulado) {
		this.markupAcumulado = markupAcumulado;
	}

	public BigDecimal getPercentualVenda() {
		return percentualVenda;
	}

	public void setPercentualVenda(final BigDecimal percentualVenda) {
		this.percentualVenda = percentualVenda;
	}

	public BigDecimal getPercentualMarkup() {
		return percentualMarkup;
	}

	public void setPercentualMarkup(final BigDecimal percentualMarkup) {
		this.percentualMarkup = percentualMarkup;
	}

	public BigDecimal getPercentualAcumulado() {
		return percentualAcumulado;
	}

	public void setPercentualAcumulado(final BigDecimal percentualAcumulado) {
		this.percentualAcumulado = percentualAcumulado;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getDescontoValorTotal() {
		return descontoValorTotal;
	}

	public void setDescontoValorTotal(BigDecimal descontoValorTotal) {
		this.descontoValorTotal = descontoValorTotal;
	}

	/**
	 * Orders by descricao only. This row's descricao must be non-null, and a null argument makes
	 * String.compareTo throw NullPointerException.
	 */
	public int compareTo(String descricao) {
		return this.descricao.compareTo(descricao);
	}

	/**
	 * Natural order, by descricao instead of the id order of PersistentImpl.
	 */
	@Override
	public int compareTo(Object outro) {
		// The cast throws ClassCastException for an argument of any other type, and a null outro
		// throws NullPointerException before any descricao is read.
		return compareTo(((DadoCurvaAbcDinamica) outro).getDescricao());
	}
}
