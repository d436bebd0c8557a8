/*
 * Holds the inventory setting in one boxed Boolean field, which is null until its setter is
 * called.
 */
package com.ats.estoque.model.config.pojo;

import java.io.Serializable;

public class ParametroInventarioPojo implements Serializable {
	
	private Boolean acertoGeralSomenteGerente;
	
	public Boolean getAcertoGeralSomenteGerente() {
		return acertoGeralSomenteGerente;
	}
	public void setAcertoGeralSomenteGerente(Boolean acertoGeralSomenteGerente) {
		this.acertoGeralSomenteGerente = acertoGeralSomenteGerente;
	}
}
