/*
 * Three constants, with NENHUMA first so it takes ordinal 0.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoGrade {
	
	NENHUMA,
	SIMPLES,
	COMPOSTA;
	
}
