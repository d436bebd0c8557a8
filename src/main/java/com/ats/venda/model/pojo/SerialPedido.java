/*
 * Records one serial number against an order item as an audited JPA entity, so Envers also writes
 * each insert, change and delete to revision history.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class SerialPedido extends PersistentImpl {
	
	private static final long serialVersionUID = -1463168310326352499L;

	// ATRIBUTOS
	private PedidoItem pedidoItem;
	private String serial;
	
	/**
	 * XmlTransient keeps the parent item out of XML output. Because insertable and updatable are
	 * false, setPedidoItem never writes pedidoItem_id, and the link is only read from the stored
	 * column.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pedidoItem_id", insertable = false, updatable = false)
	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	/**
	 * Validation rejects both null and the empty string before persisting, and the column holds at
	 * most 30 characters.
	 */
	@NotNull
	@NotEmpty
	@Column(length = 30, nullable = false)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
