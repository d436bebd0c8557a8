/*
 * Audited MetaGeral subtype that scopes a goal to one Vendedor. With MetaGeral on the JPA
 * single-table default, the vendedor column sits in the shared table and stays empty for rows of
 * other subtypes.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MetaGeralVendedor extends MetaGeral {


	private static final long serialVersionUID = 5954634094965732255L;
	
	private Vendedor vendedor;
		
	/**
	 * @return the vendedor
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}

	/**
	 * @param vendedor
	 *            the vendedor to set
	 */
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

}
