/*
 * Serializable holder linking a serial string and an Integer codigoPedido with an Item, with
 * direct accessors and no checks.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;

public class SerialPendenteEmPedidoAuxiliar implements Serializable{

	private String serial;
	/**
	 * Integer wrapper, so null means not set, and unboxing it while null throws.
	 */
	private Integer codigoPedido;
	private Item item;
	
	
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}

	
	
}
