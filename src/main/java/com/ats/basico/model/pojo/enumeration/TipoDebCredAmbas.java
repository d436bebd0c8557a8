package com.ats.basico.model.pojo.enumeration;

/**
 * Debit, credit, or AMBAS to select both sides at once.
 */
public enum TipoDebCredAmbas {
	DEBITO,
	CREDITO,
	AMBAS
}
