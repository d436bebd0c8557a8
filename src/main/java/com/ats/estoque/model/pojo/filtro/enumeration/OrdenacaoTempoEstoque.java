/*
 * Three sort keys: days in stock, product name, or reference.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum OrdenacaoTempoEstoque {
	DIAS_ESTOQUE,
	NOME_PRODUTO,
	REFERENCIA
}
