/*
 * Meta subtype that ties a goal to one Grupo; validation rejects saving it without a grupo, and
 * the grupo is loaded lazily through the getter.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Grupo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class MetaGrupo extends Meta {

	private static final long serialVersionUID = 2061979739213952694L;
	
	private Grupo grupo;
		
	/**
	 * @return the grupo
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Grupo getGrupo() {
		return grupo;
	}

	/**
	 * @param grupo
	 *            the grupo to set
	 */
	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

}
