/*
 * Receivable or payable for queries; unlike AmbasReceberPagar, it has no both option.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoDocumentoConsulta {

	RECEBER, PAGAR

}
