/*
 * Narrows the ECF payment service contract to payments typed by PagamentoPedidoFinanciamento or
 * its subtypes, adding no methods.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;

public interface FinanciamentoECFFormaPagamentoService<Forma extends PagamentoPedidoFinanciamento> extends
		ECFFormaPagamentoService<Forma> {
}
