package com.ats.venda.model.pojo.consulta.meta;

import java.io.Serializable;
import java.util.Collection;

/**
 * Wraps the report rows. itens is null until set and is kept by reference.
 */
public class RelatorioMeta implements Serializable {

	private Collection<RelatorioMetaItem> itens;

	/**
	 * @return the itens
	 */
	public Collection<RelatorioMetaItem> getItens() {
		return itens;
	}

	/**
	 * @param itens the itens to set
	 */
	public void setItens(Collection<RelatorioMetaItem> itens) {
		this.itens = itens;
	}

}
