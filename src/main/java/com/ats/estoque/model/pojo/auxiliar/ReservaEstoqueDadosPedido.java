package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class ReservaEstoqueDadosPedido implements Serializable {

	private static final long serialVersionUID = 1L;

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
}
