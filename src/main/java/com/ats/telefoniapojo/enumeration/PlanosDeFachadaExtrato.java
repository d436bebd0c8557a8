/*
 * Gives each of two constants a code string and a description string. The private constructor sets
 * both values, and getters read them back.
 */
package com.ats.telefoniapojo.enumeration;

/**
 * Tipos de plano de fachadas do extrato
 */
public enum PlanosDeFachadaExtrato {

	COMISSAO_ADICIONAL("0", "COMISSÃO ADICIONAL"), COMISSAO_POR_FAIXA("1", "COMISSÃO POR FAIXA DE VALOR");

	/**
	 * The codes currently match the ordinals (COMISSAO_ADICIONAL has ordinal 0 and code "0"), but
	 * reordering the constants would break that match, so look constants up by code string.
	 */
	private String codigoPlanoDeFachada;
	private String descricaoPlanoDeFachada;

	public String getDescricaoPlanoDeFachada() {
		return descricaoPlanoDeFachada;
	}

	private PlanosDeFachadaExtrato(String codigoPlanoDeFachada, String descricaoPlanoDeFachada) {
		this.codigoPlanoDeFachada = codigoPlanoDeFachada;
		this.descricaoPlanoDeFachada = descricaoPlanoDeFachada;
	}

	public String getCodigoPlanoDeFachada() {
		return codigoPlanoDeFachada;
	}

}
