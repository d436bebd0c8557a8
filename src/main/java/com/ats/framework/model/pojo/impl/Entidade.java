package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Uma classe de entidade (pelo nome), a que se referem os registros de exclusão.
 */
@Entity
public class Entidade extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	private String	nome;

	@Column(nullable = false, unique = true)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
