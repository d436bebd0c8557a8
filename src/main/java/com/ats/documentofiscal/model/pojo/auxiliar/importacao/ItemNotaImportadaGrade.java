/*
 * Holds one grade variation of an imported item: its grade relation with quantity, price and
 * discounts, in a plain bean with no logic.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.math.BigDecimal;

/**
 * Quantity, price and discount of one grade variation of an imported NF-e item.
 */
public class ItemNotaImportadaGrade {

	/**
	 * Wrapper id, so it stays null until set.
	 */
	private Long id;
	private RelacionamentoGrade relacionamentoGrade;
	private BigDecimal quantidade;
	private BigDecimal preco;
	/**
	 * The discount is kept both as a value and as a percentage. Nothing here keeps the two
	 * consistent, so whoever sets one also decides the other.
	 */
	private BigDecimal descontoValor;
	private BigDecimal descontoPercentual;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	public BigDecimal getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(BigDecimal descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}
}
