/*
 * Credit-payment billing step that only writes a debug log entry. It creates no liquidations and
 * leaves the payment unchanged.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

public class FaturamentoCreditoGravacaoBasicaPedidoServiceImpl<Pojo extends PagamentoPedidoCredito> implements FaturamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(FaturamentoCreditoGravacaoBasicaPedidoServiceImpl.class);

	@Override
	public void fatura(Pojo pojo) {
		// Guarded so the message string is built only when debug logging is on.
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em fatura(" + pojo + ")");
		}

		// TODO implementar um modo para faturar credito sem criar liquidacoes.
	}

}
