package com.ats.ordemservico.model.pojo;

import com.ats.framework.service.validation.annotations.Descricao;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class ObjetoCliente extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Descricao descricao;

	public Descricao getDescricao() {
		return descricao;
	}

	public void setDescricao(Descricao descricao) {
		this.descricao = descricao;
	}
}
