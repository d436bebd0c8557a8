/*
 * Pairs an order with an exchange payment in a plain, unmapped holder, so the two can travel
 * together as one object.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;

public class ConsultaComissaoTrocaAuxiliar {

	// ATRIBUTOS
	private Pedido pedido;

	private PagamentoPedidoTroca troca;

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public PagamentoPedidoTroca getTroca() {
		return troca;
	}

	public void setTroca(PagamentoPedidoTroca troca) {
		this.troca = troca;
	}

}
