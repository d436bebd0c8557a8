/*
 * Grupo subtype kept in the grupo table under discriminator "P", adding one reimbursement price
 * flag.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
@DiscriminatorValue("P")
public class GrupoProduto extends Grupo {

	private static final long serialVersionUID = -1570719527714604368L;
	private Boolean calculaPriceReembolso;

	/**
	 * A null flag is replaced by false and stored, so the getter never returns null; since
	 * Hibernate reads through this getter, a row loaded with null can then be written back as
	 * false.
	 */
	public Boolean getCalculaPriceReembolso() {
		if (calculaPriceReembolso == null)
			calculaPriceReembolso = false;
		return calculaPriceReembolso;
	}

	public void setCalculaPriceReembolso(Boolean calculaPriceReembolso) {
		this.calculaPriceReembolso = calculaPriceReembolso;
	}
}
