/*
 * Holds two constants, NAO_TRIB_ISENTAS and NAO_TRIB_OUTRAS, with no fields or methods.
 */
package com.ats.conversaowin.util;

public enum TipoGeraLivros {
	NAO_TRIB_ISENTAS, NAO_TRIB_OUTRAS;
}
