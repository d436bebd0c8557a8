/*
 * Clears the id of the payment's convenio record before billing; a null convenio throws
 * NullPointerException.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

public class FaturamentoConvenioLimpaPedidoServiceImpl<Pojo extends PagamentoPedidoConvenio> implements FaturamentoPagamentoPedidoService<Pojo> {

	@Override
	public void fatura(Pojo pojo) {
		pojo.getConvenio().setId(null);
	}

}
