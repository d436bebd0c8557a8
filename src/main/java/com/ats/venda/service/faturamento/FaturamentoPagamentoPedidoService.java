/*
 * Declares one operation that bills a single payment method of an order.
 */
package com.ats.venda.service.faturamento;

import com.ats.venda.model.pojo.FormaPagamentoPedido;

public interface FaturamentoPagamentoPedidoService<Pojo extends FormaPagamentoPedido> {

	public abstract void fatura(Pojo formaPagamento);

}
