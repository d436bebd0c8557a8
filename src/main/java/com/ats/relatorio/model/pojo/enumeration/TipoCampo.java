/*
 * The kinds of value a report field can hold: text, numeric or date.
 */
package com.ats.relatorio.model.pojo.enumeration;

public enum TipoCampo {

	TEXTO, NUMERICO, DATA

}
