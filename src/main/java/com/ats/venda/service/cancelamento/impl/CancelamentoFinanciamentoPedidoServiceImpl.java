/*
 * Financing-payment cancellation whose only own behaviour is the description "Financiamento";
 * everything else comes from the abstract base.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;

public class CancelamentoFinanciamentoPedidoServiceImpl<Pojo extends PagamentoPedidoFinanciamento> extends
		AbstractCancelamentoFinanciamentoPedidoService<Pojo> {

	@Override
	protected String getDescricaoFinanciamento() {
		return "Financiamento";
	}

}
