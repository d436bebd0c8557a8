package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class ReservaEstoqueDadosPedido implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigoPedido; /*TODO type*/
	private Object id; /*TODO type*/

	public Object getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Object codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}
}
