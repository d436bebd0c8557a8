/*
 * Holds one sold item for commission calculation: the item, its quantity and its share of the
 * total. Each field is stored as given.
 */
package com.ats.venda.model.pojo.auxiliar.comissao;

import com.ats.basico.model.pojo.itemestoque.Item;

/**
 * Item vendido considerado no cálculo da comissão.
 */
public class DadoComissaoItem {

	private Item item;
	private Double quantidade;
	/**
	 * The prorated total is set by the caller, not computed here from quantidade or the item.
	 */
	private Double totalRateado;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotalRateado() {
		return totalRateado;
	}

	public void setTotalRateado(Double totalRateado) {
		this.totalRateado = totalRateado;
	}
}
