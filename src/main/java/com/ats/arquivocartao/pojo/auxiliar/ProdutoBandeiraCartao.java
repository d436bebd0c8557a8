package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.framework.service.validation.annotations.Descricao;

import java.io.Serializable;

public class ProdutoBandeiraCartao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private Descricao descricao;
	private TipoProdutoBandeira tipo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Descricao getDescricao() {
		return descricao;
	}

	public void setDescricao(Descricao descricao) {
		this.descricao = descricao;
	}

	public TipoProdutoBandeira getTipo() {
		return tipo;
	}

	public void setTipo(TipoProdutoBandeira tipo) {
		this.tipo = tipo;
	}
}
