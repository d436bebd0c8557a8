/*
 * Four cost-price choices: current or average cost, now or at sale.
 */
package com.ats.venda.model.pojo.enumeration;

public enum RentabilidadeConsiderarPrecoCusto {

	CUSTO_ATUAL,
	CUSTO_MEDIO_ATUAL,
	CUSTO_DIA_VENDA,
	CUSTO_MEDIO_DIA_VENDA
}
