package com.ats.telefonia.enumeration;

/**
 * Enumeração que indica como serão buscados os pagamentos para contestar.
 *
 */
public enum TipoConsultaContestacao {
	/**
	 * Indica que os pagamentos serão buscados pelo ciclo.
	 */
	POR_CICLO,
	/**
	 * Indica que os pagamentos serão buscados pela data de venda.
	 */
	POR_PERIODO_VENDA

}
