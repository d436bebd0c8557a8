/*
 * Extends MestrePosicaoEstoque with a grade combination text, a stock value, a price and a
 * reference, all stored exactly as set.
 */
package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class GradePosicaoEstoqueAuxMestre extends MestrePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private String combinacao;
	/**
	 * estoque and preco are Double and may be null, so unboxing them into double throws
	 * NullPointerException.
	 */
	private Double estoque;
	private Double preco;
	private String referencia;

	public String getCombinacao() {
		return combinacao;
	}

	public void setCombinacao(String combinacao) {
		this.combinacao = combinacao;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
