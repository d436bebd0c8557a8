/*
 * Holds the two freight constants CIF and FOB, with no fields.
 */
package com.ats.conversaowin.util;

public enum TipoFrete {
	CIF, FOB;
}
