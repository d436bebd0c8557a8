package com.ats.financeiro.model.pojo.filtro.enumeration;

/**
 * Enumeração para visão do relatório de liquidação.
 * 
 *
 */
public enum TipoVisaoRelatorioLiquidacao {
	/**
	 * The chosen constant selects which view of the liquidation report is produced.
	 */
	ANALITICO,
	SINTETICO;
}
