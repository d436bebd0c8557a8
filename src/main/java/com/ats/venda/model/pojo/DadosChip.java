/*
 * Pairs a stock Item with a serial string; both are package-visible fields.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class DadosChip extends PersistentImpl {

	Item item;

	String serial;

	public Item getItem() {
		return item;
	}

	public void setItem( final Item item ) {
		this.item = item;
	}
}
