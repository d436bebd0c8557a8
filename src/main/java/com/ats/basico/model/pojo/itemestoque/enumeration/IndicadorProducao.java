/*
 * Four constants plus a static LARGURA_COLUNA of 9 that no constant uses.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum IndicadorProducao {

	TERCEIROS, 	PROPRIA, IMPORTADO, SERVICO;
	
	public static final int LARGURA_COLUNA = 9;
	
}
