/*
 * Finance plan medium: bank slip, cheque or card.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoPlanoFinanceira {

	BOLETA,
	CHEQUE,
	CARTAO;

}
