/*
 * Stores how much of an order item is reserved at another branch. It is audited with Envers and is
 * the owning side of PedidoItem.reservasOutrasFiliais.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class PedidoItemOutraFilial extends PersistentImpl {

	private static final long serialVersionUID = 461279453815297433L;

	private Filial filial;

	private Double quantidade;
	
	private PedidoItem pedidoItem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(nullable = false, precision = 2)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Owning side of the link: the pedidoitem_id foreign key is written from this field, so set it
	 * before saving the row through the parent's set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pedidoitem_id")
	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

}
