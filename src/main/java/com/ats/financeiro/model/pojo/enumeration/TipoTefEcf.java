/*
 * TEF manager choices for the fiscal printer setup, with NAO_UTILIZA meaning none.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoTefEcf {

	GERENCIADOR_DIAL_VISANET_AMEX_REDECARD,
	GERENCIADOR_DISC_TECBAN_BANRISUL,
	HIPERTEF_HIPERCARD,
	NAO_UTILIZA,
	NOVARTIS,
	CAPPTA,
	;

}
