package com.ats.basico.model.pojo.enumeration;

/**
 * Four placeholder kinds for accounting history text: dates and numbers.
 */
public enum CuringaHistoricoContabil {
	DATA_EMISSAO_NF,
	DATA_ENTRADA_NF,
	NUMERO_NF,
	NUMERO_CUPOM;
}
