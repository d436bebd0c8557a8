/*
 * Picks how interest is charged on a late amount: not at all, simple, or compound.
 */
package com.ats.financeiro.model.util.enumeration;

public enum TipoJuros {

	NENHUM,

	SIMPLES,

	COMPOSTO;
}
