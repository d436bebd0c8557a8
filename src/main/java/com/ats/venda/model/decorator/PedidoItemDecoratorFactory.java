/*
 * Creates a PedidoItemDecorator for each PedidoItem and hands it the order business object that
 * the decorator's note check needs. getPedidoBO throws ConfigurationException if the setter was
 * never called.
 */
package com.ats.venda.model.decorator;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

public class PedidoItemDecoratorFactory extends DecoratorFactoryPlugin<PedidoItem, PedidoItemDecorator> {
	
	private PedidoBO<Pedido> pedidoBO;
	
	@Override
	public PedidoItemDecorator decora(PedidoItem pedidoItem) {
		return new PedidoItemDecorator(pedidoItem, getPedidoBO());
	}
	
	public PedidoBO<Pedido> getPedidoBO() {
		if (this.pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return this.pedidoBO;
	}	
	
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
