/*
 * Cheque handling mode: issuing new cheques or selecting existing ones.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoEmissaoSelecaoCheque {

	EMISSAO, SELECAO

}
