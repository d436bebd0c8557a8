/*
 * Pairs a product with its total stock quantity as a plain holder. Both fields stay null until
 * they are set through the setters or the two-argument constructor.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;
import java.math.BigDecimal;

/**
 * Estoque total de um produto.
 */
public class TotalEstoqueProduto {

	private Produto produto;
	/**
	 * Kept as BigDecimal, so a fractional stock keeps its exact decimal value.
	 */
	private BigDecimal estoque;

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public BigDecimal getEstoque() {
		return estoque;
	}

	public void setEstoque(BigDecimal estoque) {
		this.estoque = estoque;
	}

	public TotalEstoqueProduto() {
		super();
	}

	public TotalEstoqueProduto(Produto produto, BigDecimal estoque) {
		this.produto = produto;
		this.estoque = estoque;
	}
}
