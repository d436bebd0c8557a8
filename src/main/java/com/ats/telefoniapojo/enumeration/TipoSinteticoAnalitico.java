package com.ats.telefoniapojo.enumeration;

/**
 * Enumeração para definir como serão exibidas as informações.
 *
 */
public enum TipoSinteticoAnalitico {
	/**
	 * As informações serão totalizadas
	 */
	SINTETICO,
	/**
	 * Todas as informações serão exibidas
	 */
	ANALITICO
}
