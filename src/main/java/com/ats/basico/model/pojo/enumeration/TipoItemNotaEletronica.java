package com.ats.basico.model.pojo.enumeration;

/**
 * Electronic invoice item kind: product, service, or CONJUGADA.
 */
public enum TipoItemNotaEletronica {
	PRODUTO,
	SERVICO,
	CONJUGADA
}
