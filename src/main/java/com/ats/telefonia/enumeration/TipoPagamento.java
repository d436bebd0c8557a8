/*
 * Declares the two plain constants AVISTA and APRAZO, with no attached data.
 */
package com.ats.telefonia.enumeration;

public enum TipoPagamento {
	AVISTA, APRAZO
}
