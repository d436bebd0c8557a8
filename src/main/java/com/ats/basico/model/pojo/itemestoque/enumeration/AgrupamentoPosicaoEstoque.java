/*
 * Enum with eleven constants and no fields or methods; NAO_AGRUPAR is declared last, after
 * PRECO_CUSTO.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum AgrupamentoPosicaoEstoque {

	FILIAL,
	FABRICANTE,
	FAMILIA,
	FORNECEDOR,
	GRUPO,
	MARCA,
	GRUPO_FABRICANTE,
	GRUPO_FABRICANTE_SUBGRUPO,
	FABRICANTE_GRUPO_SUBGRP_FAMILIA,	
	PRECO_CUSTO, NAO_AGRUPAR;

}
