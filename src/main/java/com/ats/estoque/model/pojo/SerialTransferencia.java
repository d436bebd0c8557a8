/*
 * One serial number attached to a TransferenciaEstoqueItem.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.sun.istack.NotNull;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotEmpty;

@Entity
public class SerialTransferencia extends PersistentImpl{
	
	private TransferenciaEstoqueItem transferenciaEstoqueItem;
	private String serial;
	
	public SerialTransferencia() {
	}

	/**
	 * @return the transferenciaEstoqueItem
	 */
	@ManyToOne
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		// Nullable and eager, by the ManyToOne defaults.
		return transferenciaEstoqueItem;
	}

	/**
	 * @param transferenciaEstoqueItem the transferenciaEstoqueItem to set
	 */
	public void setTransferenciaEstoqueItem(TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

	/**
	 * @return the serial
	 */
	@NotEmpty
	@Column(length = 30, nullable = false, updatable = false)
	@NotNull
	public String getSerial() {
		// Validation rejects null or empty values, the column is non-null and limited to 30
		// characters, and it is not updatable, so a serial changed after insert is not written.
		return serial;
	}
	
	/**
	 * @param serial the serial to set
	 */
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	
}
