/*
 * Audited entity that holds only a free-text description of a customer's object, plus the
 * persistent identity it inherits.
 */
package com.ats.ordemservico.model.pojo;


import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ObjetoCliente extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
