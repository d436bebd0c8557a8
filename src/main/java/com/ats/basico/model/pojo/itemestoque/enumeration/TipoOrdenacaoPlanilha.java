/*
 * The four constant names of OrdemItemEstoque plus LOCALIZACAO_PRINCIPAL, as a separate type.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoOrdenacaoPlanilha {
	
	CODIGO,
	DESCRICAO,
	REFERENCIA,
	REFERENCIA_FABRICANTE,
	LOCALIZACAO_PRINCIPAL;
	   
}
