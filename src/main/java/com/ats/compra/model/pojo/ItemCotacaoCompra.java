/*
 * An item line of a purchase quotation. It adds to the inherited ItemCotacao columns a required
 * link to its CotacaoCompra.
 */
package com.ats.compra.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

@Entity
public class ItemCotacaoCompra extends ItemCotacao {

	private static final long serialVersionUID = 7202888443653703886L;
	private CotacaoCompra cotacaoCompra;

	/**
	 * The line cannot be inserted without a quotation. XML output skips this back reference to the
	 * parent.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cotacaocompra_id", nullable = false)
	public CotacaoCompra getCotacaoCompra() {
		return cotacaoCompra;
	}

	public void setCotacaoCompra(final CotacaoCompra cotacaoCompra) {
		this.cotacaoCompra = cotacaoCompra;
	}

}
