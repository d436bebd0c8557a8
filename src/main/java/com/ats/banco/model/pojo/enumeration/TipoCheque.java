/*
 * Cheque kind held by MovimentacaoChequesFilter: A_VISTA or PRE_DATADO.
 */
package com.ats.banco.model.pojo.enumeration;

public enum TipoCheque {

	A_VISTA,
	PRE_DATADO;
}
