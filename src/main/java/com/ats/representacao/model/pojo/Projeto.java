/*
 * Persistent project with a description of up to 100 characters and an active flag.
 */
package com.ats.representacao.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Projeto a que as propostas de representação pertencem.
 */
@Entity
public class Projeto extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String descricao;
	private Boolean ativo;

	@Column(length = 100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * A Boolean object, so it can be null as well as true or false, and unboxing it directly when
	 * null throws NullPointerException.
	 */
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
