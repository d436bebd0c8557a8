/*
 * Three constants, with AMBOS declared after the two specific choices.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraEstoque {
	
	ABAIXO_IGUAL_MINIMO,
	ACIMA_IGUAL_MAXIMO,
	AMBOS;

}
