/*
 * Five cash-closing movement kinds, including standalone credit and debit movements.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoMovimentoFechamentoCaixa {

	SUPRIMENTO,
	SANGRIA,
	LIQUIDACAO,
	MOVIMENTO_AVULSO_CREDITO,
	MOVIMENTO_AVULSO_DEBITO;
}
