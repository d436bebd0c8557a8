/*
 * Kind of readjustment stored in ReajusteParcela: by interval or by installment numbers.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoAjuste {

	INTERVALO,
	NUMERO_PARCELAS;

}
