/*
 * Status choices of ChequeRecebidoFilter, which holds a list of them.
 */
package com.ats.banco.model.pojo.enumeration;

public enum SituacaoChequeRecebido {

	BAIXADO,
	DEVOLVIDO,
	NAO_BAIXADO;
}
