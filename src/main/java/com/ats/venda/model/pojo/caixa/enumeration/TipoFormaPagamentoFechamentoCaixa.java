/*
 * Twelve payment-form categories; the last two pair with TipoControleCaixa through
 * TipoSangriaSuprimentoCaixa.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum TipoFormaPagamentoFechamentoCaixa {
	DINHEIRO,

	CARTAO,

	CHEQUE,

	PRE_DATADO,

	RECEBER,

	CREDITO_APROVEITADO,

	CONVENIO,

	DEPOSITO,

	FINANCIAMENTO,

	TROCA,

	SANGRIA,

	SUPRIMENTO;
}
