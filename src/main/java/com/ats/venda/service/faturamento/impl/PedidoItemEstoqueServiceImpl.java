/*
 * Decides whether an order's stock movement is written, by overriding the order-level and
 * item-level checks of the abstract stock service. An order is skipped, with a log line, when it
 * is not invoiced and no exemption applies, when its operation does not generate stock, or when
 * stock relations already exist for it. Every item passes the item-level check.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;

import org.apache.log4j.Logger;

public class PedidoItemEstoqueServiceImpl<Pojo extends PedidoItemEstoque, Relacao extends PedidoItem>
	extends AbstractPedidoItemEstoqueService<Pojo, Relacao, Pedido> {


	private static final long serialVersionUID = -6880286501642879451L;

	private static final Logger logger = Logger.getLogger(PedidoItemEstoqueServiceImpl.class);
	
	@Override
	protected boolean usaGravacaoEstoque(Pedido pedido) {
		
		// Service orders, stock-return orders and the setting that deducts stock on save each
		// exempt an order from having to be invoiced first.
		if (!(pedido instanceof OrdemServico) && !(pedido instanceof PedidoDevolucaoEstoque) && !pedido.getFaturado() && !getConfiguration().getProdutoEstoque().getBaixaEstoqueAoGravar()) {
			
			logger.info("Não faturado. Estoque não será gravado para o pedido " + pedido);
			return false;
		}
		
		if (!NullUtil.booleanNotNull(pedido.getOperacao().getGeraEstoque())) {

			logger.info("Operação não gera estoque. Estoque não será gravado para o pedido " + pedido);
			return false;
		}
		
		// A non-empty relation list means stock was already written, so writing again would
		// duplicate the movement.
		if (!NullUtil.isEmpty(pedido.getRelacoesEstoque())) {
			
			logger.info("Já foi gerado estoque para esse pedido. Não será gravado um novo estoque para o pedido " + pedido);
			return false;
		}
		
		return true;
	}
	
	@Override
	protected boolean usaGravacaoEstoque(Relacao item) {
		return true;
	}

}
