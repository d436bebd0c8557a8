/*
 * Declares the two plain constants COMISSAO and PRICEREEMBOLSO, with no fields or methods.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoExtrato {
	COMISSAO, PRICEREEMBOLSO
}
