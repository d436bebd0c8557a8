/*
 * Declares three plain constants, COMISSAO, PRICEREEMBOLSO and SERVICO, with no attached data.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoContestacao {
	COMISSAO, PRICEREEMBOLSO, SERVICO
}
