package com.ats.basico.model.bo.impl;

/**
 * Contém os tipos de pessoa possíveis no sistema.
 */
public enum TiposPessoa {
	/**
	 * Physical person (FISICA) or legal entity (JURIDICA). No other kind is modelled.
	 */
	FISICA,
	JURIDICA;
}
