/*
 * Serializable holder of one product's stock figures: on-hand, reserved, minimum and maximum
 * quantities, plus cost, average and sale prices, all as nullable Double.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Estoque, reservado, mínimo, máximo e preços de um produto numa filial.
 */
public class EstoqueProduto implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes, and it must change when a change breaks that form.
	 */
	private static final long serialVersionUID = 644163228709340338L;

	private Double estoque;
	/**
	 * No field is derived from another, so any combination such as estoque minus reservado, for
	 * example 10 minus 3 giving 7, is left to the caller.
	 */
	private Double reservado;
	private Double minimo;
	private Double maximo;
	private Double precoCusto;
	private Double precoMedio;
	private Double precoVenda;

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getReservado() {
		return reservado;
	}

	public void setReservado(Double reservado) {
		this.reservado = reservado;
	}

	public Double getMinimo() {
		return minimo;
	}

	public void setMinimo(Double minimo) {
		this.minimo = minimo;
	}

	public Double getMaximo() {
		return maximo;
	}

	public void setMaximo(Double maximo) {
		this.maximo = maximo;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(Double precoVenda) {
		this.precoVenda = precoVenda;
	}
}
