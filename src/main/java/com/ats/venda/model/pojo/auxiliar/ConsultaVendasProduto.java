/*
 * Holds one row of the sales-by-product query, joining an order entity and an item entity to
 * aggregated numbers. It has no mapping of its own and only holds what the caller sets.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

/**
 * Linha da consulta de vendas por produto.
 */
public class ConsultaVendasProduto {

	/**
	 * Entity reference; reading its lazy relations may require the persistence session that loaded
	 * it.
	 */
	private DoctoPedidoDevolucao pedido;
	private Item item;
	private String unidade;
	private Double quantidade;
	private Double total;
	/**
	 * Set by the caller, not derived from total and quantidade; the two can disagree if only one
	 * is updated.
	 */
	private Double precoMedio;

	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}
}
