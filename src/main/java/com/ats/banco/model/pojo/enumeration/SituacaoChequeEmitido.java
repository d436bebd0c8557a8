/*
 * Status choice held by ChequeEmitidoFilter: ABERTO, AMBOS or QUITADO.
 */
package com.ats.banco.model.pojo.enumeration;

public enum SituacaoChequeEmitido {

	ABERTO,
	AMBOS,
	QUITADO;
}
