/*
 * Serializable holder of an account's code, reduced code and description, with plain getters and
 * setters and no validation; each field stays null until set.
 */
package com.ats.contabilidade.model.pojo.auxiliar;


import java.io.Serializable;

public class RetornoContaContabil implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String codigoReduzido;
	private String descricao;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoReduzido() {
		return codigoReduzido;
	}

	public void setCodigoReduzido(String codigoReduzido) {
		this.codigoReduzido = codigoReduzido;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
