package com.ats.venda.service.cancelamento.impl;

import com.ats.venda.model.pojo.PagamentoPedidoCartao;

/**
 * Servico de cancelamento de pagamentos por cartao de pedidos
 * 
 */
public class CancelamentoCartaoPedidoServiceImpl<Pojo extends PagamentoPedidoCartao> 
	extends AbstractCancelamentoFinanciamentoPedidoService<Pojo> {

	@Override
	protected String getDescricaoFinanciamento() {
		// Label placed on validation messages raised while cancelling the card financing.
		return "Cartão";
	}

}
