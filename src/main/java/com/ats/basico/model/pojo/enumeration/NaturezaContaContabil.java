package com.ats.basico.model.pojo.enumeration;

/**
 * Accounting account nature: debit or credit, with no third option.
 */
public enum NaturezaContaContabil {
	DEBITO,
	CREDITO;
}
