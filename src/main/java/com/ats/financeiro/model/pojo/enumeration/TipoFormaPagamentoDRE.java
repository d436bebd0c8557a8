/*
 * Payment-form categories that income-statement amounts are broken down by.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoFormaPagamentoDRE {

	CARTAO, CHEQUE_VISTA, CHEQUE_PRE, CONVENIO, CREDITO, DEPOSITO, DINHEIRO, FINANCIAMENTO, RECEBER, TROCA

}
