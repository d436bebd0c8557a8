/*
 * Two constants, ATUAL and POR_DATA, with ATUAL at ordinal 0.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum PeriodoPosicaoEstoque {
  
	ATUAL,
	POR_DATA;
	
}
