package com.ats.basico.model.pojo.enumeration;

/**
 * Chooses whether a period filters by issue date or entry date.
 */
public enum TipoPeriodoEmissaoEntrada {
	DATA_EMISSAO,
	DATA_ENTRADA
}
