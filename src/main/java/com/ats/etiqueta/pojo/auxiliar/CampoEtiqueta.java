/*
 * Serializable pair of a property name, which may be a nested path, and a free-text description;
 * both are stored as given and may stay null.
 */
package com.ats.etiqueta.pojo.auxiliar;

import java.io.Serializable;

public class CampoEtiqueta implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Propriedade do item impresso (aceita propriedades aninhadas, ex.: subItem.preco). */
	private String nome;

	/**
	 * Plain text kept beside nome; nothing here reads or checks it.
	 */
	private String descricao;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
