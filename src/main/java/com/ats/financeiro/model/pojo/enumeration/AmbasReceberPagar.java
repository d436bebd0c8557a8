/*
 * Selects receivable documents, payable documents, or both through AMBOS.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum AmbasReceberPagar {

	AMBOS, RECEBER, PAGAR;

}
