/*
 * Stock-return order: a Pedido subclass that adds whether the return is total and the code of the
 * returned order, both required columns.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PedidoDevolucaoEstoque extends Pedido {

	private static final long serialVersionUID = -5976882779970372586L;
	
	private Boolean devolucaoTotal;
	private Integer codPedidoDevolvido;

	/**
	 * Non-null, so a return must be marked explicitly as total or partial before saving.
	 */
	@Column(nullable=false)
	public Boolean getDevolucaoTotal() {
		return devolucaoTotal;
	}
	
	public void setDevolucaoTotal(Boolean devolucaoTotal) {
		this.devolucaoTotal = devolucaoTotal;
	}

	/**
	 * A plain Integer code, not an association, so JPA neither enforces nor loads the returned
	 * Pedido.
	 */
	@Column(nullable=false)
	public Integer getCodPedidoDevolvido() {
		return codPedidoDevolvido;
	}

	public void setCodPedidoDevolvido(Integer codPedidoDevolvido) {
		this.codPedidoDevolvido = codPedidoDevolvido;
	}
	
	
	
}
