/*
 * Two choices held by MovimentacaoDiariaVendasFilter in its dataMovimentoDiario field.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum DataMovimentoDiario {

	QUALQUER,
	ULTIMO_MOVIMENTO
}
