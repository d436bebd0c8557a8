/*
 * Two ways to space installments: the same day each month, or a day interval.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum IntervaloParcela {

	FIXO_MESMO_DIA_VENCIMENTO,
	INTERVALO_DIAS

}
