package com.ats.telefoniapojo.enumeration;

/**
 * Tipos de ordenações do relatório de vendas por plano e produto
 */
public enum TipoOrdenacaoRelVendPlanoProd {
	CODIGOPEDIDO, NOMECLIENTE
}
