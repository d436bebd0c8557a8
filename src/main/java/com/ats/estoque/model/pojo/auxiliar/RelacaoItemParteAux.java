/*
 * Holds one Item together with one ParteProduto and an Integer quantity, with plain getters and
 * setters and no checks tying the three together.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;

import java.io.Serializable;

public class RelacaoItemParteAux implements Serializable {

	private Item item;
	private ParteProduto parte;
	/**
	 * Integer wrapper, so it starts as null, and unboxing it to an int before any setter call
	 * throws NullPointerException.
	 */
	private Integer quantidadeUtilizada;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public ParteProduto getParte() {
		return parte;
	}

	public void setParte(ParteProduto parte) {
		this.parte = parte;
	}

	public Integer getQuantidadeUtilizada() {
		return quantidadeUtilizada;
	}

	public void setQuantidadeUtilizada(Integer quantidadeUtilizada) {
		this.quantidadeUtilizada = quantidadeUtilizada;
	}

}
