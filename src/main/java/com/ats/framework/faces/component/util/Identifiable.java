package com.ats.framework.faces.component.util;

import java.io.Serializable;

/**
 * 
 * Interface responsável pele contrato de elementos cujos possuem identificadores.
 * 
 */
public interface Identifiable<Chave> extends Serializable {

	/**
	 * Recupera o identificador.
	 */
	public Chave getId();

	/**
	 * Define o identificador.
	 */
	public void setId(Chave id);

}
