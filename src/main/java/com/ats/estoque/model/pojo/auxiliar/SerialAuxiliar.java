/*
 * Pairs a serial numero string with a SerialAtributos object whose getter creates it on first
 * read, so reads through the getter never return null.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;

public class SerialAuxiliar extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = -5183959583017586276L;

	private String numero;
	private SerialAtributos atributos;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public SerialAtributos getAtributos() {
		// Lazy creation: after setAtributos(null), the next getAtributos call installs a new empty
		// SerialAtributos instead of returning null, and later calls return that same instance.
		if (atributos == null) {
			atributos = new SerialAtributos();
		}
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
