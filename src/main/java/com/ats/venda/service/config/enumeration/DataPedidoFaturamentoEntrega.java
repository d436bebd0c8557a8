/*
 * Three-constant enum that both devolução adapters return from getDataBaixaEstoque.
 */
package com.ats.venda.service.config.enumeration;

public enum DataPedidoFaturamentoEntrega {
	DATA_PEDIDO, DATA_FATURAMENTO, DATA_ENTREGA
}
