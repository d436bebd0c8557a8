/*
 * Maps the column keys of the letter's document table to their Portuguese headings.
 */
package com.ats.financeiro.facade.impl;

public enum CartaEnum {
	codigoDocumento("Nro. Docto"),
	td("TD"), 
	dtVencimento("Dt. Vencimento"), 
	vlrOriginal("Vlr. Original (R$)"),
	taxaJuros("Tx. Juros (%)"), 
	vlrJuros("Vlr. Juros (R$)"),
	totalNovoVlr("Total Novo Vlr.(R$)");
	
	public String descricao;

	CartaEnum(final String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Looks up the constant by exact, case-sensitive name. For example, "td" gives "TD", but "TD"
	 * throws IllegalArgumentException, and a null key throws NullPointerException.
	 */
	public static String getDescricao(final String value) {
        return valueOf(value).descricao;
    }
}
