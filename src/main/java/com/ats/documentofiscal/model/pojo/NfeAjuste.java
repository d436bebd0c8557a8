/*
 * Lists three kinds of adjustment: credit transfer, ICMS-ST on transport, and credit appropriation
 * for fixed assets.
 */
package com.ats.documentofiscal.model.pojo;

public enum NfeAjuste {

	TRANSFERENCIA_CREDITO,

	ICMS_ST_TRANSPORTE,

	APROPRIACAO_CREDITO_ATIVO_PERMANENTE;

}
