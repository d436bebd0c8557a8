/*
 * Five constants in declaration order, with no fields or methods.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoMovPreco {
	
	MANUAL,
	REAJUSTE_INDIVIDUAL,
	REAJUSTE_GERAL,
	REAJUSTE_CUSTO_ALTERADO,
	ENTRADA_SAIDA;

}
