/*
 * Pairs each of the two person kinds with the one-letter abbreviation "F" or "J".
 */
package com.ats.tef.model.enumeration;

public enum TipoPessoaTEF {
	FISICA("F"),
	JURIDICA("J");
	
	private final String abreviacao;
	
	private TipoPessoaTEF(String abreviacao) {
		this.abreviacao=abreviacao;
	}

	public String getAbreviacao() {
		return abreviacao;
	}
}
