package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class ReservaEstoqueMestre implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigoProduto; /*TODO type*/
	private Double quantidade;

	public Object getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(Object codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
