/*
 * Holds the two constants NOTA_ENTRADA and NOTA_SAIDA, with no fields or methods.
 */
package com.ats.conversaowin.util;

public enum TipoNota {
	NOTA_ENTRADA, NOTA_SAIDA;
}
