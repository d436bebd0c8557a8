/*
 * Which cheque date a period criterion refers to: emission or entry.
 */
package com.ats.banco.model.pojo.enumeration;

public enum TipoPeriodoChequeEmitido {

	DATA_EMISSAO,
	DATA_ENTRADA;
}
