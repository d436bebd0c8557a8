package com.ats.basico.model.pojo.enumeration;

/**
 * Referência do produto impressa no DANFE (cProd): o código do produto (o padrão dos parâmetros) ou
 * uma das referências, que na falta cai no código.
 */
public enum impressaoDANFE {

	CODIGO_PRODUTO,
	REFERENCIA_COMUM,
	REFERENCIA_FABRICANTE
}
