/*
 * Two grouping choices for a managerial report: by product group or by product.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum AgrupamentoRelatorioGerencial {
	GRUPO_PRODUTO,
	PRODUTO
}
