package com.ats.telefonia.enumeration;

/**
 * Status de Item no Extrato
 */
public enum StatusItemExtrato {
	/**
	 * Status que dá ao item do extrato quando a entrada do analista e o atual
	 * status do item são iguais
	 */
	ENCONTRADO,
	/**
	 * Status que dá ao item do extrato quando a entrada do analista não foi
	 * encontrada no banco de dados.Ou seja, não existe no sistema.
	 */
	NAO_ENCONTRADO,
	/**
	 * Status que dá ao item do extrato quando a entrada do analista e o atual
	 * status do item são diferentes
	 */
	DIVERGENTE;

}
