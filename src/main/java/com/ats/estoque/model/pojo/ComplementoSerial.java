/*
 * Stores extra attributes for one serial number of an Item, identified by the item and the serial
 * text.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class ComplementoSerial extends PersistentImpl {

	private static final long serialVersionUID = 1812144869293119030L;

	private Item item;

	private String serial;

	private SerialAtributos atributos;

	/**
	 * Both the item link and the serial are insert-only, so changing either on a loaded object
	 * does not alter the stored row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "item_id", updatable = false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Column(length = 30, nullable = false,  updatable = false )
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Returns a new, empty SerialAtributos when none is held, so callers can set attributes
	 * directly without a null check.
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		if(atributos == null){
			atributos = new SerialAtributos();
		}
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}
}
