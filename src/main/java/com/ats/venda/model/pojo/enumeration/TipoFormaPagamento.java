/*
 * Nine payment-form kinds, as plain constants with no attached data or methods.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoFormaPagamento {

	CARTAO,

	CHEQUE,

	CONVENIO,

	CREDITO,

	DEPOSITO,

	DINHEIRO,

	FINANCIAMENTO,

	RECEBER,

	TROCA
}
