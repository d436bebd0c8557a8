/*
 * Five constants, FORNECEDOR through MARCA, with no fields or methods.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraAgrupamento {
	
	FORNECEDOR,
	GRUPO,
	FAMILIA,
	FABRICANTE,
	MARCA;

}
