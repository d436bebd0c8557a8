/*
 * Carries three amounts for accumulated sales, namely the order total, the order freight and the
 * item total. Its accessors only store and return them, so any sums, and any null handling, belong
 * to the caller.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.math.BigDecimal;

public class VendaAcumuladaAuxiliar {
	
	private BigDecimal totalPedido;
	private BigDecimal fretePedido;
	private BigDecimal totalItem;
	
	public BigDecimal getTotalPedido() {
		return totalPedido;
	}
	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}
	public BigDecimal getFretePedido() {
		return fretePedido;
	}
	public void setFretePedido(BigDecimal fretePedido) {
		this.fretePedido = fretePedido;
	}
	public BigDecimal getTotalItem() {
		return totalItem;
	}
	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

}
