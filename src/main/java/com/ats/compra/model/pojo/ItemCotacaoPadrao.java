/*
 * An item line of a quotation template, inheriting the ItemCotacao columns. This side owns the
 * foreign key behind CotacaoPadrao's item list.
 */
package com.ats.compra.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class ItemCotacaoPadrao extends ItemCotacao {

	private static final long serialVersionUID = 7202888443653703886L;
	private CotacaoPadrao cotacaoPadrao;

	/**
	 * Non-nullable: a line must have its template set before insert. Its cascades come from the
	 * template side.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cotacaopadrao_id", nullable = false)
	public CotacaoPadrao getCotacaoPadrao() {
		return cotacaoPadrao;
	}

	public void setCotacaoPadrao(final CotacaoPadrao cotacaoPadrao) {
		this.cotacaoPadrao = cotacaoPadrao;
	}

}
