/*
 * Serializable line of product data: code, description, quantity, unit value, unit discount and
 * three item totals, all amounts as BigDecimal. Nothing is computed here, so the class does not
 * ensure, for example, that totalItemSemDesconto equals quantidade times valorUnitario.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.math.BigDecimal;

import java.io.Serializable;

public class DadosProdutoConsultaVencimento implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoProduto;
	/**
	 * BigDecimal fields may be null when unset; compare them with compareTo, since equals also
	 * compares scale (2.0 and 2.00 are not equal).
	 */
	private BigDecimal descontoUnitario;
	private String descricaoProduto;
	private BigDecimal quantidade;
	/**
	 * The three totals are independent fields; changing quantidade, valorUnitario or
	 * descontoUnitario leaves them as they were.
	 */
	private BigDecimal totalItemComDesconto;
	private BigDecimal totalItemRateado;
	private BigDecimal totalItemSemDesconto;
	private BigDecimal valorUnitario;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public BigDecimal getDescontoUnitario() {
		return descontoUnitario;
	}

	public void setDescontoUnitario(BigDecimal descontoUnitario) {
		this.descontoUnitario = descontoUnitario;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getTotalItemComDesconto() {
		return totalItemComDesconto;
	}

	public void setTotalItemComDesconto(BigDecimal totalItemComDesconto) {
		this.totalItemComDesconto = totalItemComDesconto;
	}

	public BigDecimal getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(BigDecimal totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public BigDecimal getTotalItemSemDesconto() {
		return totalItemSemDesconto;
	}

	public void setTotalItemSemDesconto(BigDecimal totalItemSemDesconto) {
		this.totalItemSemDesconto = totalItemSemDesconto;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
}
