/*
 * Extends the ECF payment service contract for PagamentoPedidoCredito payments with one extra
 * query: the ECFCreditoManual credits available to a given customer while a cupom is being closed.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.ecf.model.pojo.auxiliar.ECFCreditoManual;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosEncerramento;
import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;

import java.util.List;

public interface CreditoECFFormaPagamentoService<Forma extends PagamentoPedidoCredito> extends
		ECFFormaPagamentoService<Forma> {

	List<ECFCreditoManual> listaCreditosDisponiveis(ECFDadosEncerramento dadosEncerramento, Pessoa cliente, Forma formaPagamento);
}
