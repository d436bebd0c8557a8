/*
 * Pairs each of the two test kinds with a fixed uppercase description.
 */
package com.ats.tef.model.enumeration;

public enum TipoTesteTEF {
	TESTE_REDECARD("TESTE REDECARD"),
	TESTE_TECBAN("TESTE TECBAN");
	
	private final String descricao;
	
	private TipoTesteTEF(String descricao) {
		this.descricao=descricao;
	}
	
	public String getDescricao() {
		return this.descricao;
	}
}
