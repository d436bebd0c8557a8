/*
 * Cash payment billing step with no work: fatura leaves the payment untouched and creates no
 * receivable title.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

public class FaturamentoDinheiroPedidoServiceImpl<Pojo extends PagamentoPedidoDinheiro>
		implements FaturamentoPagamentoPedidoService<Pojo> {

	@Override
	public void fatura(Pojo pojo) {
		// nada a fazer, não gera titulo
	}

}
