/*
 * Four constants, CODIGO through REFERENCIA_FABRICANTE, with no fields or methods.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum OrdemItemEstoque {

	CODIGO,
	DESCRICAO,
	REFERENCIA,
	REFERENCIA_FABRICANTE;
	   
}
