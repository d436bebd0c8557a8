/*
 * Declares four plain constants, ATIVACAO_SIMPLES through ATIVACAO_POR_FAIXA, with no attached
 * data.
 */
package com.ats.telefonia.enumeration;

public enum TipoVerba {
	ATIVACAO_SIMPLES, ATIVACAO_COMBO, ATIVACAO_SERVICO, ATIVACAO_POR_FAIXA
}
