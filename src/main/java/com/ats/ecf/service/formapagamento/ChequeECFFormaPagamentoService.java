/*
 * Narrows the ECF payment service contract to payments typed by PagamentoPedidoCheque or its
 * subtypes.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;

public interface ChequeECFFormaPagamentoService<Forma extends PagamentoPedidoCheque> extends
		ECFFormaPagamentoService<Forma> {
}
