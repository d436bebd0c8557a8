package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.framework.service.validation.annotations.Descricao;

import java.io.Serializable;

public class ProdutoBandeiraCartao implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigo; /*TODO type*/
	private Descricao descricao;
	private Object tipo; /*TODO type*/

	public Object getCodigo() {
		return codigo;
	}

	public void setCodigo(Object codigo) {
		this.codigo = codigo;
	}

	public Descricao getDescricao() {
		return descricao;
	}

	public void setDescricao(Descricao descricao) {
		this.descricao = descricao;
	}

	public Object getTipo() {
		return tipo;
	}

	public void setTipo(Object tipo) {
		this.tipo = tipo;
	}
}
