/*
 * Links an EncerramentoPedido closing to the EncerramentoPedidoCredito it generates. It supplies
 * the hooks the inherited relation-credit service calls: creating the link, reading it from either
 * side, and naming the handled class.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.financeiro.service.impl.AbstractRelacaoCreditoService;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;
import com.ats.venda.service.faturamento.EncerramentoPedidoRelacaoCreditoService;

public class EncerramentoPedidoRelacaoCreditoServiceImpl<R extends EncerramentoPedidoCredito, T extends EncerramentoPedido> 
extends AbstractRelacaoCreditoService<R, T> 
implements EncerramentoPedidoRelacaoCreditoService<R, T> {

	@SuppressWarnings("unchecked")
	@Override
	protected R criaRelacionamento(T origem) {
		R r = (R) new EncerramentoPedidoCredito();
		r.setEncerramento(origem);
		// Both sides are set, so getRelacionamento and getOrigem can each reach the other object
		// without a lookup.
		origem.setCreditoGerado(r);
		return r;
	}

	@Override
	protected R getRelacionamento(T origem) {
		return (R) origem.getCreditoGerado();
	}

	@Override
	protected T getOrigem(R relaciona) {
		return (T) relaciona.getEncerramento();
	}

	@SuppressWarnings("unchecked")
	protected Class<R> getClasseTratada() {
		return (Class<R>) EncerramentoPedidoCredito.class;
	}

	/**
	 * Deliberately a no-op, because criaRelacionamento already wires both directions.
	 */
	@Override
	protected void atualizaRelacionamento(R relaciona) {
	}

}
