/*
 * Declares an audited, search-indexed entity extending CausaSolucaoBase that adds one optional
 * many-to-one link to a Causa.
 */
package com.ats.ordemservico.model.pojo;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Entity
@Audited(auditParents = CausaSolucaoBase.class)
@Indexed
public class Solucao extends CausaSolucaoBase{

	private static final long serialVersionUID = 6092522624840464795L;

	private Causa causa;

	/**
	 * The join column keeps its default name and allows null, since nullable is not set to false.
	 */
	@ManyToOne
	@JoinColumn
	public Causa getCausa() {
		return causa;
	}

	public void setCausa(Causa causa) {
		this.causa = causa;
	}	
	
	

}
