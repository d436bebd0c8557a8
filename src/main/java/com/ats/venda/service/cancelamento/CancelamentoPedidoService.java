package com.ats.venda.service.cancelamento;

import com.ats.venda.model.pojo.Pedido;

/**
 * Serviço de cancelamento de pedidos
 * 
 */
public interface CancelamentoPedidoService<Pojo extends Pedido> 
	extends CancelamentoDoctoPedidoDevolucaoService<Pojo> {
}
