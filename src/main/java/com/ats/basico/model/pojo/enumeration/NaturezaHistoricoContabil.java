package com.ats.basico.model.pojo.enumeration;

/**
 * Accounting history nature: debit, credit, or INDIFERENTE for either side.
 */
public enum NaturezaHistoricoContabil {
	DEBITO,
	CREDITO,
	INDIFERENTE
}
