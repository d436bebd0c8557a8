/*
 * Two constants, DIFERENTE then IGUAL, with nothing else declared.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum DiferenteIgual {
	
	DIFERENTE, IGUAL;

}
