package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.DescricaoObjeto;

/**
 * Descrição de um objeto para exibição: o objeto, seu número, um texto e um valor.
 * 
 * @param <T>
 *            Tipo do objeto descrito.
 */
public class DescricaoObjetoImpl<T> implements DescricaoObjeto<T> {

	private static final long	serialVersionUID	= 1L;

	private T					objeto;

	private String				numero;

	private String				descricao;

	private Double				valor;

	@Override
	public T getObjeto() {
		return objeto;
	}

	public void setObjeto(T objeto) {
		this.objeto = objeto;
	}

	@Override
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
