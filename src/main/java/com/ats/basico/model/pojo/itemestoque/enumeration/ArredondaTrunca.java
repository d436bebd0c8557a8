/*
 * Two constants, ARREDONDA and TRUNCA, plus a static LARGURA_COLUNA of 9.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum ArredondaTrunca {

	ARREDONDA, 	TRUNCA;
	
	public static final int LARGURA_COLUNA = 9;
	
}
