/*
 * Links a serial, through the inherited RelacaoSerial mapping, to an inventory count and to an
 * AcertoInventario, both optional lazy many-to-one references that are loaded only when first
 * read, inside an open session.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class InventarioSerial extends RelacaoSerial {

	private static final long serialVersionUID = -7870127326828576937L;
	
	private AcertoInventario acertoInventario;
	private Inventario inventario;
	
	@ManyToOne(fetch = FetchType.LAZY)
	public AcertoInventario getAcertoInventario() {
		return acertoInventario;
	}
	public void setAcertoInventario(AcertoInventario acertoInventario) {
		this.acertoInventario = acertoInventario;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	public Inventario getInventario() {
		return inventario;
	}
	public void setInventario(Inventario inventario) {
		this.inventario = inventario;
	}
}
