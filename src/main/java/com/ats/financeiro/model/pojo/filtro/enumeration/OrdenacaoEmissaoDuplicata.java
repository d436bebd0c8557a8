package com.ats.financeiro.model.pojo.filtro.enumeration;

/**
 * Enumeração para ordenação de dados do relatório de emissão de duplicatas.
 * 
 *
 */
public enum OrdenacaoEmissaoDuplicata {
	/**
	 * Declaration order fixes ordinal() and the order returned by values().
	 */
	DATA_DE_EMISSAO,
	DOCUMENTO,
	NOME_DO_CLIENTE;
}
