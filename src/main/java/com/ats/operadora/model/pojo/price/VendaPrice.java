/*
 * Serializable header of a sale sent to the operator's Price, holding the order code and date, the
 * order totals, a discount as an amount and as a percentage, a surcharge, and the list of
 * ItemVendaPrice lines. No accessor computes anything, so the header totals and the items only
 * agree if the code building the object makes them agree.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Cabeçalho de uma venda enviada ao Price da operadora, com os seus itens.
 */
public class VendaPrice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoPedido;
	/**
	 * Holds the caller's mutable Date instance itself, so changing that Date afterwards changes
	 * this order's date.
	 */
	private Date dataPedido;
	/**
	 * Not summed from itens; it holds whatever the caller sets.
	 */
	private BigDecimal totalItens;
	private BigDecimal descontoValor;
	/**
	 * Independent of descontoValor, so nothing recomputes one when the other changes.
	 */
	private BigDecimal descontoPercentual;
	private BigDecimal acrescimo;
	private BigDecimal totalPedido;
	/**
	 * Null until setItens is called. The setter keeps the caller's list rather than a copy, so
	 * later changes to that list show through getItens.
	 */
	private List<ItemVendaPrice> itens;

	public String getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public BigDecimal getTotalItens() {
		return totalItens;
	}
	public void setTotalItens(BigDecimal totalItens) {
		this.totalItens = totalItens;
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

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}
	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public BigDecimal getTotalPedido() {
		return totalPedido;
	}
	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	public List<ItemVendaPrice> getItens() {
		return itens;
	}
	public void setItens(List<ItemVendaPrice> itens) {
		this.itens = itens;
	}

}
