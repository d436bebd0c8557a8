/*
 * Four sort keys: code, description, reference, or manufacturer reference.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum TipoOrdenacaoComparativoInventario {
	CODIGO,
	DESCRICAO,
	REFERENCIA,
	REFERENCIA_FABRICANTE
}
