/*
 * One priced line inside a supplier's price response. It holds the price, the IPI and a note for
 * one item of the purchase quotation, and it links the ItemCotacaoCompra being priced to the
 * CotacaoPreco that owns it. Both references load eagerly.
 */
package com.ats.compra.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class CotacaoPrecoItem extends PersistentImpl {

	private static final long serialVersionUID = 1603824047537981169L;

	/**
	 * Price and IPI are wrapper types, so either may be null for an item the supplier left blank.
	 */
	private Double precoCotado;

	private Double ipiCotado;

	private String observacao;

	private ItemCotacaoCompra itemCotacaoCompra;

	private CotacaoPreco cotacaoPreco;

	@Column
	public Double getPrecoCotado() {
		return precoCotado;
	}

	public void setPrecoCotado(final Double precoCotado) {
		this.precoCotado = precoCotado;
	}

	@Column
	public Double getIpiCotado() {
		return ipiCotado;
	}

	public void setIpiCotado(final Double ipiCotado) {
		this.ipiCotado = ipiCotado;
	}

	@Column
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The mapping does not mark this reference as required.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "itemcotacaocompra_id")
	public ItemCotacaoCompra getItemCotacaoCompra() {
		return itemCotacaoCompra;
	}

	public void setItemCotacaoCompra(final ItemCotacaoCompra itemCotacaoCompra) {
		this.itemCotacaoCompra = itemCotacaoCompra;
	}

	/**
	 * The join column is non-nullable, so the owning response must be set before insert. This side
	 * writes the foreign key for CotacaoPreco's item list.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cotacaopreco_id", nullable = false)
	public CotacaoPreco getCotacaoPreco() {
		return cotacaoPreco;
	}

	public void setCotacaoPreco(final CotacaoPreco cotacaoPreco) {
		this.cotacaoPreco = cotacaoPreco;
	}
}
