/*
 * Serializable carrier for one purchase item sent to the operator's Price: the two item codes, an
 * optional serial number, quantity, unit price, totals and a discount given both as an amount and
 * as a percentage. The accessors only store and return what they are given, and nothing derives
 * one total from another or checks that they agree, so keeping them consistent is up to the code
 * that fills the object.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Item de uma compra (nota de entrada ou importação de estoque) enviado ao Price da operadora.
 */
public class ItemCompraPrice implements Serializable {

	/**
	 * Fixed at 1L, so serialized copies stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String codigoItemCompra;
	private String codigoItem;
	private String numeroSerie;
	/**
	 * BigDecimal.equals also compares scale (10.0 is not equal to 10.00), so compare quantities
	 * and amounts with compareTo.
	 */
	private BigDecimal quantidade;
	private BigDecimal precoUnitario;
	/**
	 * Stored as given; it is not computed from quantidade times precoUnitario.
	 */
	private BigDecimal totalItem;
	private BigDecimal totalRateado;
	/**
	 * The amount and the percentage are independent fields, and setting one leaves the other
	 * untouched.
	 */
	private BigDecimal descontoValor;
	private BigDecimal descontoPercentual;

	public String getCodigoItemCompra() {
		return codigoItemCompra;
	}
	public void setCodigoItemCompra(String codigoItemCompra) {
		this.codigoItemCompra = codigoItemCompra;
	}

	public String getCodigoItem() {
		return codigoItem;
	}
	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}
	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}
	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getTotalItem() {
		return totalItem;
	}
	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	public BigDecimal getTotalRateado() {
		return totalRateado;
	}
	public void setTotalRateado(BigDecimal totalRateado) {
		this.totalRateado = totalRateado;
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
