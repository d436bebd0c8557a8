/*
 * Two-constant enum with no fields or methods; reordering the constants changes their ordinal()
 * values.
 */
package com.ats.operadora.model.pojo.enumeration;

public enum SubstituiAcrescenta {

	SUBSTITUI,
	ACRESCENTA

}
