/*
 * Declares six plain constants, ATIVACAO_EXPRESS through SERVICOS, with no attached data.
 */
package com.ats.telefonia.enumeration;

public enum TipoOperacaoExtrato {
	ATIVACAO_EXPRESS, ATIVACAO_PRE, ATIVACAO_POS, CONTESTACAO_ATIVACOES, ESTORNO, SERVICOS
}
