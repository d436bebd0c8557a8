/*
 * Cancels an order through the whole document-cancellation flow and, in addition, marks the Pedido
 * as no longer faturado once the base faturamento step has finished.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.cancelamento.CancelamentoPedidoService;

import org.apache.log4j.Logger;

public class CancelamentoPedidoServiceImpl<Pojo extends Pedido> extends
		CancelamentoDoctoPedidoDevolucaoServiceImpl<Pojo> implements CancelamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoPedidoServiceImpl.class);

	@Override
	protected void cancelaFaturamento(final Pojo pojo) {
		// The flag is cleared only after the base step returns, so a failure there leaves the
		// pedido still marked as faturado.
		super.cancelaFaturamento(pojo);
		pojo.setFaturado(false);
	}

}
