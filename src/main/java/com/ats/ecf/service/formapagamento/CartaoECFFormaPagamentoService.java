/*
 * Narrows the ECF payment service contract to payments typed by PagamentoPedidoCartao or its
 * subtypes.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;

public interface CartaoECFFormaPagamentoService<Forma extends PagamentoPedidoCartao> extends
		ECFFormaPagamentoService<Forma> {
}
