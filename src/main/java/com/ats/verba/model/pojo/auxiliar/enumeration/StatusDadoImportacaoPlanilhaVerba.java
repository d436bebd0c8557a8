/*
 * Outcome codes assigned to an imported spreadsheet row after matching.
 */
package com.ats.verba.model.pojo.auxiliar.enumeration;

public enum StatusDadoImportacaoPlanilhaVerba {
	COINCIDENTE, PAGO_MENOR, CONTRATO_NAO_LOCALIZADO
}
