/*
 * Distinguishes a card from a finance company.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoCartaoFinanceira {

	CARTAO, FINANCEIRA

}
