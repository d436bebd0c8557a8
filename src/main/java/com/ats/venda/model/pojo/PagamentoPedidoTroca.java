/*
 * Exchange payment that pays for an order with goods from another order. It records the source
 * order, the exchanged items and their stock links, and items and stock links share the troca_id
 * join column.
 */
package com.ats.venda.model.pojo;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class PagamentoPedidoTroca extends FormaPagamentoPedido {

	private static final long serialVersionUID = 2862848106758020394L;
	
	private Pedido pedidoTroca;
	private Collection<ItemTrocado> itens;
	private Collection<ItemTrocadoEstoque> relacoesEstoque;

	/**
	 * The order whose goods are being exchanged loads lazily and is not cascaded, so it must
	 * already exist.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public Pedido getPedidoTroca() {
		return pedidoTroca;
	}

	public void setPedidoTroca(Pedido pedidoTroca) {
		this.pedidoTroca = pedidoTroca;
	}
	
	/**
	 * Unidirectional one-to-many: troca_id sits in the ItemTrocado table, and cascade ALL saves
	 * and removes items with this payment.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name="troca_id")
	public Collection<ItemTrocado> getItens() {
		return itens;
	}

	public void setItens(Collection<ItemTrocado> itens) {
		this.itens = itens;
	}
	
	@OneToMany
	@JoinColumn(name="troca_id")
	@NotAudited
	public Collection<ItemTrocadoEstoque> getRelacoesEstoque() {
		return relacoesEstoque;
	}

	public void setRelacoesEstoque(Collection<ItemTrocadoEstoque> relacoesEstoque) {
		this.relacoesEstoque = relacoesEstoque;
	}
	
}
