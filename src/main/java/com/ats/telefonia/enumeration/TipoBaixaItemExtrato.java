package com.ats.telefonia.enumeration;

/**
 * Tipos de baixa do item do extrato
 */
public enum TipoBaixaItemExtrato {
	/**
	 * Tipo baixa manual
	 */
	MANUAL,
	/**
	 * Tipo baixa automática
	 */
	AUTOMATICA

}
