/*
 * Narrows the ECF payment service contract to payments typed by PagamentoPedidoReceber or its
 * subtypes, adding no methods.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

public interface ReceberECFFormaPagamentoService<Forma extends PagamentoPedidoReceber> extends
		ECFFormaPagamentoService<Forma> {
}
