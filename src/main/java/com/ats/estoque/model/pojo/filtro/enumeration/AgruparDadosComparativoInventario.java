/*
 * Three grouping choices: no grouping, by group and subgroup, or by main location.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum AgruparDadosComparativoInventario {
	NAO_AGRUPAR,
	GRUPO_SUBGRUPO,
	LOCALIZACAO_PRINCIPAL
}
