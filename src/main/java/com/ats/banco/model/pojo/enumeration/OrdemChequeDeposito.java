/*
 * Ordering choice for the deposit filters: by entry date or by cheque value.
 */
package com.ats.banco.model.pojo.enumeration;

public enum OrdemChequeDeposito {

	DATA_ENTRADA,
	VALOR_CHEQUE;
}
