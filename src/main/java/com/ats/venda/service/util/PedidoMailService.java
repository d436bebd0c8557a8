package com.ats.venda.service.util;

import com.ats.venda.model.pojo.Pedido;

/**
 * Sends an order's sale data by email.
 */
public interface PedidoMailService {

    /**
     * Envia email Dados Venda
     * 
     * @param pedido
     */
	void enviaEmail(Pedido pedido);

}
