/*
 * Maps one serial number recorded against an invoice item as an audited JPA entity, with its
 * mapping annotations on the getters. The link back to the item is read-only at this level, and
 * the embedded attribute block is created on first read, so its getter never returns null.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ItemNotaSerial extends PersistentImpl {

	private static final long serialVersionUID = -3375592422457016528L;

	private ItemNota itemNota;
	
	private String serial;
	
	private SerialAtributos atributos;

	/**
	 * The itemNota_id column is marked insertable=false and updatable=false, so assigning itemNota
	 * through the setter does not change the stored foreign key.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="itemNota_id", insertable=false, updatable=false)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	@Column(length = 50, nullable = false)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	@Embedded
	public SerialAtributos getAtributos() {
		// Creates an empty SerialAtributos on first access, so a new instance or one loaded with
		// no attribute values still exposes an object to read and fill.
		if( atributos == null ) {
			atributos = new SerialAtributos();
		}
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
