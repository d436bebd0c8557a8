/*
 * Holds one grade combination of a product in the stock position query: its id, combination text,
 * reference, stock and price.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

/**
 * Grade de um produto na consulta de posição de estoque.
 */
public class GradePosicaoEstoque {

	private Long id;
	private String combinacao;
	private String referencia;
	/**
	 * Primitive doubles, so an unset stock or price reads 0.0 and cannot be told apart from a real
	 * zero.
	 */
	private double estoque;
	private double preco;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCombinacao() {
		return combinacao;
	}

	public void setCombinacao(String combinacao) {
		this.combinacao = combinacao;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public double getEstoque() {
		return estoque;
	}

	public void setEstoque(double estoque) {
		this.estoque = estoque;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
	}
}
