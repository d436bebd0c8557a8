/*
 * Maps a serial string tied to an Inventario as a JPA entity with property access, since the
 * annotations sit on the getters. The Inventario reference is fetched eagerly by default, and the
 * embedded SerialAtributos fields become columns of this same table.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class SerieInventariada extends PersistentImpl {

	private static final long serialVersionUID = -8937920187258999726L;
	private Inventario inventario;
	private String serial;
	private SerialAtributos atributos;
	
	@ManyToOne
	public Inventario getInventario() {
		return inventario;
	}
	
	public void setInventario(Inventario inventario) {
		this.inventario = inventario;
	}
	
	@Column(length = 30, nullable = false)
	public String getSerial() {
		return serial;
	}
	
	public void setSerial(String serial) {
		this.serial = serial;
	}

	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}
}
