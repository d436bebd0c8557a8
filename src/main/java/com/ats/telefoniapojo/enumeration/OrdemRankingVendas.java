package com.ats.telefoniapojo.enumeration;

/**
 * Ordenação de ranking de vendas
 */
public enum OrdemRankingVendas {
	QUANTIDADE, VALOR
}
