package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class SerialDigitadoInicioEstoque extends PersistentImpl{

	private ItemInicioEstoque itemInicioEstoque;
	/**
	 * Up to 200 characters, unlike the 30 allowed by SerialSolicitacaoRemessa and
	 * SerialTransferencia.
	 */
	private String serial;
	private SerialAtributos atributos;
	
	
	
	/**
	 * @return the serial
	 */
	@Column(length = 200, nullable = false)
	public String getSerial() {
		return serial;
	}
	
	/**
	 * @param serial the serial to set
	 */
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	/**
	 * @return the itemInicioEstoque
	 */
	@ManyToOne
	public ItemInicioEstoque getItemInicioEstoque() {
		return itemInicioEstoque;
	}
	
	/**
	 * @param itemInicioEstoque the itemInicioEstoque to set
	 */
	public void setItemInicioEstoque(ItemInicioEstoque itemInicioEstoque) {
		this.itemInicioEstoque = itemInicioEstoque;
	}
	
	
	/**
	 * @return the atributos
	 */
	@Embedded
	@org.hibernate.annotations.Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	public SerialAtributos getAtributos() {
		// Hibernate loads an embedded whose columns are all null as null. Creating an empty
		// SerialAtributos here means callers never get null.
		if (atributos == null)
		{
			atributos = new SerialAtributos();
		}
		return atributos;
	}
	
	/**
	 * @param atributos the atributos to set
	 */
	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

	
}
