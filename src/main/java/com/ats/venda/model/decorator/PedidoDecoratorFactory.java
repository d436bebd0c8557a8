/*
 * Wraps each Pedido in a PedidoDecorator and gives every decorator the same order business object,
 * which the container injects under the resource name "pedidoBO".
 */
package com.ats.venda.model.decorator;

import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

public class PedidoDecoratorFactory extends DecoratorFactoryPlugin<Pedido, PedidoDecorator<Pedido>>{

	private PedidoBO<Pedido> pedidoBO;
	
	@Override
	public PedidoDecorator<Pedido> decora(Pedido pedido) {
		return new PedidoDecorator<Pedido>(pedido, getPedidoBO());
	} 
	
	/**
	 * Checked on every decora call, so a factory that was never wired fails with
	 * ConfigurationException when it is first used, not when it is built.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (this.pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return this.pedidoBO;
	}	
	
	@Resource(name = "pedidoBO")
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
