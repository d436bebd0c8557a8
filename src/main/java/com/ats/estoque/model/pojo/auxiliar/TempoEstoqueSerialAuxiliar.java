package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.service.validation.annotations.Descricao;

import java.io.Serializable;

public class TempoEstoqueSerialAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private Descricao descricao;
	private Object diasEmEstoque; /*TODO type*/
	private String referencia;

	public Descricao getDescricao() {
		return descricao;
	}

	public void setDescricao(Descricao descricao) {
		this.descricao = descricao;
	}

	public Object getDiasEmEstoque() {
		return diasEmEstoque;
	}

	public void setDiasEmEstoque(Object diasEmEstoque) {
		this.diasEmEstoque = diasEmEstoque;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
