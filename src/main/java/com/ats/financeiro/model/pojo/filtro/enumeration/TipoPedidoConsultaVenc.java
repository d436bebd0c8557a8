package com.ats.financeiro.model.pojo.filtro.enumeration;

/**
 * Enumeração dos tipos de pedidos a serem listados em relatório
 * 
 *
 */
public enum TipoPedidoConsultaVenc {
	
	/**
	 * Listagem de pedidos de PDV
	 */
	PDV, 
	
	/**
	 * Listagem de ordens de serviço
	 */
	ORDEM_SERVICO 

}
