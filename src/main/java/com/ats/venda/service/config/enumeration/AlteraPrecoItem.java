/*
 * Plain enum of four constants; both devolução adapters return it from getAlteraPrecoItem.
 */
package com.ats.venda.service.config.enumeration;

public enum AlteraPrecoItem {
	SEMPRE, NUNCA, TABELA, PARA_MAIOR
}
