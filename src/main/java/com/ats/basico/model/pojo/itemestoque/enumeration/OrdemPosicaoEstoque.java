/*
 * Five constants, ALFABETICA through QUANTIDADE, carrying no data or methods.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum OrdemPosicaoEstoque {
	
	ALFABETICA,
	CODIGO,
	REFERENCIA,
	REFERENCIA_FABRICANTE,
	QUANTIDADE;  
 
}
