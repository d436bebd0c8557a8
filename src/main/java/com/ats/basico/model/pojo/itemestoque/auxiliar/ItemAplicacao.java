/*
 * Holds the code and description of an item listed under an application, as plain strings set
 * through setters.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

/**
 * Item de uma aplicação (veículo).
 */
public class ItemAplicacao {

	private String codigoItem;
	private String descricaoItem;

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getDescricaoItem() {
		return descricaoItem;
	}

	public void setDescricaoItem(String descricaoItem) {
		this.descricaoItem = descricaoItem;
	}
}
