/*
 * Serializable bean pairing a code and a description with a TipoProdutoBandeira kind, through
 * plain getters and setters with no checks.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;

import java.io.Serializable;

public class ProdutoBandeiraCartao implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No constructor fills the fields, so each one stays null until its setter is called.
	 */
	private String codigo;
	private String descricao;
	private TipoProdutoBandeira tipo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public TipoProdutoBandeira getTipo() {
		return tipo;
	}

	public void setTipo(TipoProdutoBandeira tipo) {
		this.tipo = tipo;
	}
}
