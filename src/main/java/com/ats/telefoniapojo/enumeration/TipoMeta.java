/*
 * Declares six plain constants, BANDALARGA through FATURAMENTO, with no attached data.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoMeta {
	BANDALARGA, CONTROLE, SOBMEDIDA, PREPAGO, RECARGA, FATURAMENTO
}
