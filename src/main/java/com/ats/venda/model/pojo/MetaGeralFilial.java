/*
 * Audited MetaGeral subtype that scopes a goal to one Filial. MetaGeral declares no inheritance
 * strategy, so under the JPA single-table default the filial column lives in the shared table and
 * stays empty for other subtypes.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MetaGeralFilial extends MetaGeral {


	private static final long serialVersionUID = 5085213010950216763L;
	
	private Filial filial;
		
	/**
	 * @return the filial
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	/**
	 * @param filial
	 *            the filial to set
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
