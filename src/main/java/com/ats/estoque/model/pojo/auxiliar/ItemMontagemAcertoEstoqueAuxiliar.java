/*
 * Plain selectable row pairing an Item with a Boolean flag and an Integer upper quantity, with
 * accessors only.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;

public class ItemMontagemAcertoEstoqueAuxiliar {

	private Item item;

	/**
	 * Wrapper type, so an unset flag is null rather than false.
	 */
	private Boolean selecionado;

	private Integer quantidadeMaxima;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Integer getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(Integer quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

}
