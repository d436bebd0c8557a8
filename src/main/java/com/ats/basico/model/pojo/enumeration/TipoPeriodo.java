package com.ats.basico.model.pojo.enumeration;

/**
 * Chooses whether a period filters by issue date or due date.
 */
public enum TipoPeriodo {
	DATA_EMISSAO,
	DATA_VENCIMENTO
}
