/*
 * Serializable label layout: height and width as BigDecimal, a Pagina, a list of Atributo and a
 * description. Each setter stores the reference it receives and each getter returns that same
 * reference, with no checks, so null is accepted everywhere.
 */
package com.ats.etiqueta.pojo.auxiliar;


import java.math.BigDecimal;
import java.util.List;

import java.io.Serializable;

public class Etiqueta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * BigDecimal keeps exact decimal sizes; null until set.
	 */
	private BigDecimal altura;
	private BigDecimal largura;
	private Pagina pagina;
	private List<Atributo> atributos;

	public BigDecimal getAltura() {
		return altura;
	}

	public void setAltura(BigDecimal altura) {
		this.altura = altura;
	}

	public BigDecimal getLargura() {
		return largura;
	}

	public void setLargura(BigDecimal largura) {
		this.largura = largura;
	}

	public Pagina getPagina() {
		return pagina;
	}

	public void setPagina(Pagina pagina) {
		this.pagina = pagina;
	}

	public List<Atributo> getAtributos() {
		return atributos;
	}

	/**
	 * The list is kept, not copied, so later changes by the caller show through getAtributos.
	 */
	public void setAtributos(List<Atributo> atributos) {
		this.atributos = atributos;
	}

	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
