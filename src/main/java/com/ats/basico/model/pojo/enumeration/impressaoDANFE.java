package com.ats.basico.model.pojo.enumeration;

/**
 * Referência do produto impressa no DANFE (cProd). Sem uma delas, vai o código do produto.
 */
public enum impressaoDANFE {

	REFERENCIA_COMUM,
	REFERENCIA_FABRICANTE
}
