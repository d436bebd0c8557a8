/*
 * Whether charging counts from the due date or from the last payment date.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoCobranca {

	DATA_VENCIMENTO,
	DATA_ULTIMO_PAGAMENTO;

}
