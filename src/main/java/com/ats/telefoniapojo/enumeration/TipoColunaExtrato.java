package com.ats.telefoniapojo.enumeration;

/**
 * Tipos de colunas da planilha de extrato
 */
public enum TipoColunaExtrato {
	/**
	 * Stored by ordinal in ConfigConteudoPlanExtr (TIPOOPERACAO = 0, PLANO = 1); inserting or
	 * reordering constants changes saved meanings.
	 */
	TIPOOPERACAO, PLANO
}
