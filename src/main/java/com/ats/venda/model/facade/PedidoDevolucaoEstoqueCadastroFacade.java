/*
 * Contract for registering stock-return orders (PedidoDevolucaoEstoque) on top of the generic
 * CadastroFacade. It finds the returned order and its payment forms, includes the return, creates
 * credit, records stock movement and settles return installments. Lookups run in read-only
 * transactions and writes in REQUIRED read-write transactions, so a caller can chain these writes
 * inside one outer transaction.
 */
package com.ats.venda.model.facade;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;

import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoDevolucaoEstoqueCadastroFacade<Pojo extends PedidoDevolucaoEstoque> extends CadastroFacade<Pojo> {

	/**
	 * Declares only readOnly, so propagation falls back to Spring's default, REQUIRED.
	 */
	@Transactional(readOnly = true)
	public DoctoPedidoDevolucao buscaPedidoSelecionadoPeloId(final Long id);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void incluiPedidoDevolucao(PedidoDevolucaoEstoque pedido);

	@Transactional(readOnly = true)
	public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pedido pedidoDevolvido);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void criaCreditoEncDevolucao(Credito credito);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void gravarEstoqueMovimentacao(Pojo pedidoDevolucao);

	/**
	 * Looks up by the Integer code of the returned order, not by its Long id.
	 */
	@Transactional(readOnly = true)
	List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedido);

	/**
	 * Takes a Set, so duplicate installments collapse according to the ParcelaDevolucao equality
	 * rules before settlement.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void liquidaDocumentosPedidoDevolucao(Set<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao> parcelasDevolucao);

}
