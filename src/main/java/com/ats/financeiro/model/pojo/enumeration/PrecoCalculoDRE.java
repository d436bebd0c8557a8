/*
 * Price basis for income-statement costing: current or daily average, current or daily cost.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum PrecoCalculoDRE {

	MEDIO_ATUAL, CUSTO_ATUAL, CUSTO_DIA, MEDIO_DIA

}
