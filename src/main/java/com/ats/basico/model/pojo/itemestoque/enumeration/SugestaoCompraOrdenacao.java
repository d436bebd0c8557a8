/*
 * Same four constant names as OrdemItemEstoque, but a separate type, so values don't interchange.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraOrdenacao {
	
	CODIGO,
	DESCRICAO,
	REFERENCIA,
	REFERENCIA_FABRICANTE;

}
