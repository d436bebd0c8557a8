/*
 * Declares the two plain constants DETALHADO and TOTALIZACAO, with no attached data.
 */
package com.ats.telefonia.enumeration;

public enum TipoRelatorio {
	DETALHADO, TOTALIZACAO
}
