/*
 * Serializable value row with codigo, descricao, an OrigemDRE origin and a BigDecimal valor; plain
 * accessors and no checks.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import java.math.BigDecimal;

import java.io.Serializable;

public class DadoDRE implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;
	private OrigemDRE origem;
	/**
	 * BigDecimal keeps the value exact; null until set.
	 */
	private BigDecimal valor;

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

	public OrigemDRE getOrigem() {
		return origem;
	}

	public void setOrigem(OrigemDRE origem) {
		this.origem = origem;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
