/*
 * Wraps one ObjetoCliente in a PersistentImpl subclass, so the object can be passed around as that
 * base type.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

public class ObjetoClienteAux extends PersistentImpl{

	private static final long serialVersionUID = 2473284133001556355L;
	
	/**
	 * Null until setObjetoCliente is called; nothing here creates it.
	 */
	private ObjetoCliente objetoCliente;

	
	public ObjetoCliente getObjetoCliente() {
		return objetoCliente;
	}

	public void setObjetoCliente(ObjetoCliente objetoCliente) {
		this.objetoCliente = objetoCliente;
	}

}
