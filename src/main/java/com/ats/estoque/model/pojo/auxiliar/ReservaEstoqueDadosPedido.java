/*
 * Holds order data shown with a stock reservation: the order id and code, the order date, and the
 * filial's code and name.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Date;

import java.io.Serializable;

public class ReservaEstoqueDadosPedido implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nomeFilial;

	private String codigoFilial;

	private Date dataPedido;

	/**
	 * codigoPedido is an Integer and id is a Long, both nullable boxes, so unboxing a null one
	 * into int or long throws NullPointerException.
	 */
	private Integer codigoPedido;
	private Long id;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}
}
