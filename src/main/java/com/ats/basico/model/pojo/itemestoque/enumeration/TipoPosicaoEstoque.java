/*
 * Five constants, NEGATIVO through NEGATIVO_ZERADO, with no fields or methods.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoPosicaoEstoque {	
	
	NEGATIVO, 
	POSITIVO, 
	NAO_ZERADO, 
	GERAL, 
	NEGATIVO_ZERADO;
	  
}
