/*
 * Carries four price-change criteria (an item, a price table type, a price type and a regional),
 * each with a plain getter and setter. Nothing is defaulted, so any criterion left unset reads
 * back as null. The class is Serializable, so all four field types must be serializable too for
 * the filter to be written out.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.io.Serializable;

public class AlteracaoPrecosOperadoraFilter implements Serializable {

	private static final long serialVersionUID = -2861361900818301168L;

	private Item item;

	private TipoTabelaPrecoTelefonia tipoTabela;

	private TipoPreco tipoPreco;

	private RegionalTelefonia regional;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public TipoTabelaPrecoTelefonia getTipoTabela() {
		return tipoTabela;
	}

	public void setTipoTabela(TipoTabelaPrecoTelefonia tipoTabela) {
		this.tipoTabela = tipoTabela;
	}

	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public RegionalTelefonia getRegional() {
		return regional;
	}

	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}

}
