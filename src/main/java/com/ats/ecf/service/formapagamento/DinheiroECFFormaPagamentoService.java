/*
 * Extends the ECF payment service contract for PagamentoPedidoDinheiro payments with one extra
 * operation that sets a cash amount on the closing data.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.ecf.model.pojo.auxiliar.ECFDadosEncerramento;
import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;

public interface DinheiroECFFormaPagamentoService<Forma extends PagamentoPedidoDinheiro> extends
		ECFFormaPagamentoService<Forma> {

	void setValorDinheiro(ECFDadosEncerramento dadosEncerramento, double valor);
}
