package com.ats.ordemservico.model.pojo;

import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Name shared by the causes of a defect and their solutions.
 */
@MappedSuperclass
@Audited
public class CausaSolucaoBase extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
