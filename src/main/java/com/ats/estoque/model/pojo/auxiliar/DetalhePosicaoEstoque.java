package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class DetalhePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object estoqueFilial; /*TODO type*/
	private aux.getPre[...]lue() precoUnitario;
	private aux.getQua[...]lue() quantidade;

	public Object getEstoqueFilial() {
		return estoqueFilial;
	}

	public void setEstoqueFilial(Object estoqueFilial) {
		this.estoqueFilial = estoqueFilial;
	}

	public aux.getPre[...]lue() getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(aux.getPre[...]lue() precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public aux.getQua[...]lue() getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(aux.getQua[...]lue() quantidade) {
		this.quantidade = quantidade;
	}
}
