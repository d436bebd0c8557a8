/*
 * Extends the order exchange-payment cancellation service, overriding cancela so that it only logs
 * the received payment at debug level, without calling the inherited cancellation.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.cancelamento.impl.CancelamentoTrocaPedidoServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelamentoTrocaNotaPedidoServiceImpl<Pojo extends PagamentoPedidoTroca> extends CancelamentoTrocaPedidoServiceImpl<Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(CancelamentoTrocaNotaPedidoServiceImpl.class);
	
	public void cancela(Pojo pojo) {
		logger.debug("Entrando em cancela({})", pojo);
	}

}
