/*
 * Plain object that is not a JPA entity and holds one boolean flag, Oficial, which is false until
 * it is set.
 */
package com.ats.basico.model.pojo.itemestoque;

public class ParametroSistemaMultiLoja {

	private boolean Oficial;

	public boolean getOficial() {
		return Oficial;
	}

	public void setOficial( boolean oficial ) {
		Oficial = oficial;
	}

}
