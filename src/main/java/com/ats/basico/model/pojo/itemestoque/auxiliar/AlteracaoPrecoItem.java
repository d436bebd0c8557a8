/*
 * Carries a price change for one Item: a collection of per-table new prices plus a flag and a
 * percentage value. Callers set and read all of them, and the class holds no logic.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;
import java.util.Collection;

public class AlteracaoPrecoItem implements Serializable {
	private Item item;
	private Collection<AlteracaoPrecoItemTabela> precos;
	/**
	 * Boxed Boolean, so callers must handle null as a third state apart from true and false.
	 */
	private Boolean usaPercentual;
	private Double valorPercentual;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Collection<AlteracaoPrecoItemTabela> getPrecos() {
		return precos;
	}

	public void setPrecos(Collection<AlteracaoPrecoItemTabela> precos) {
		this.precos = precos;
	}

	public Boolean getUsaPercentual() {
		return usaPercentual;
	}

	public void setUsaPercentual(Boolean percentual) {
		this.usaPercentual = percentual;
	}

	public Double getValorPercentual() {
		return valorPercentual;
	}

	public void setValorPercentual(Double valorPercentual) {
		this.valorPercentual = valorPercentual;
	}
}
