/*
 * Serializable holder for a product's code, description and a quantity, with plain getters and
 * setters and no checks; every field starts null until a caller sets it.
 */
package com.ats.estoque.model.pojo.auxiliar;



import java.io.Serializable;

public class ReservaEstoqueMestre implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoProduto;
	/**
	 * Boxed Double, so null means not set, and unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	private Double quantidade;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	private String descricaoProduto;

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}
}
