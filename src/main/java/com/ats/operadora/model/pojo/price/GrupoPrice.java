/*
 * Serializable pairing of a group code with a flag read through isCalculaPriceReembolso.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;

public class GrupoPrice implements Serializable {

	private static final long serialVersionUID = -1976139654142174754L;

	private String codigoGrupo;
	/**
	 * Primitive boolean, so an unset flag reads false rather than null.
	 */
	private boolean calculaPriceReembolso;

	public String getCodigoGrupo() {
		return codigoGrupo;
	}

	public void setCodigoGrupo(String codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}

	public boolean isCalculaPriceReembolso() {
		return calculaPriceReembolso;
	}

	public void setCalculaPriceReembolso(boolean calculaPriceReembolso) {
		this.calculaPriceReembolso = calculaPriceReembolso;
	}

}
