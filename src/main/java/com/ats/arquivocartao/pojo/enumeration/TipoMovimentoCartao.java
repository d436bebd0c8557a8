/*
 * Enumerates three card movement kinds: PAGAMENTO, CONFIRMACAO and ANTECIPACAO.
 */
package com.ats.arquivocartao.pojo.enumeration;

public enum TipoMovimentoCartao {

	PAGAMENTO, CONFIRMACAO,

	ANTECIPACAO;
}
