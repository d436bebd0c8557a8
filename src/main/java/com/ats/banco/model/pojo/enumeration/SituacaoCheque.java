/*
 * Cheque status stored by name; the longest name, DEVOLUCAO_DEFINITIVA, has 20 characters.
 */
package com.ats.banco.model.pojo.enumeration;

public enum SituacaoCheque {

	ABERTO,
	CUSTODIADO,
	DESCONTADO,
	DEVOLUCAO_DEFINITIVA,
	DEVOLUCAO_TEMPORARIA,
	QUITADO;
}
