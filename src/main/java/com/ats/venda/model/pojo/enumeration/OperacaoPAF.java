/*
 * Three constants, ECF, NFC_E and CF_E, with no data or behavior.
 */
package com.ats.venda.model.pojo.enumeration;

public enum OperacaoPAF {

	ECF,
	NFC_E,
	CF_E
}
