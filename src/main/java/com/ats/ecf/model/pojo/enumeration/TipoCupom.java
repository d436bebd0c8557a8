/*
 * Three receipt kinds a sale can produce, named ECF, NFC_E and CF_E.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum TipoCupom {
	ECF, NFC_E, CF_E
}
