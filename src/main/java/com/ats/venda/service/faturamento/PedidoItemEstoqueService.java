/*
 * Extends the stock movement relation service for order items with two operations on a whole sales
 * document, one that writes its item stock and one that deletes it.
 */
package com.ats.venda.service.faturamento;

import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;

public interface PedidoItemEstoqueService<Pojo extends PedidoItemEstoque, Relacao extends PedidoItem, Venda extends DoctoPedidoDevolucao> extends RelacaoMovimentoEstoqueService<Pojo, Relacao>{

	public void gravaEstoquePedido(Venda venda);

	public void apagaEstoquePedido(Venda venda);

}
