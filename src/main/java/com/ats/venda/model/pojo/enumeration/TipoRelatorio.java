/*
 * Report detail levels, SINTETICO or ANALITICO, as plain constants without data.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoRelatorio {
	
	SINTETICO,
	ANALITICO
}
