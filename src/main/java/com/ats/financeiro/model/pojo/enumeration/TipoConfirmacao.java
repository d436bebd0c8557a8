/*
 * Enumerates three confirmation choices, NUNCA, SEMPRE and PEDE_CONFIRMACAO, with no behaviour of
 * their own.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoConfirmacao {
	NUNCA,
	SEMPRE,
	PEDE_CONFIRMACAO
}
