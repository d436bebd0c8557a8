package com.ats.ecf.service.impl;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CupomFiscalEncerramentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;

/**
 * @category Implementação de {@link CupomFiscalEncerramentoEstoqueServiceImpl}.
 * 
 * @param <Pojo> entidade do registro.
 */
@SuppressWarnings("unchecked")
public class CupomFiscalEncerramentoEstoqueServiceImpl<Pojo extends CupomFiscal> implements CupomFiscalEncerramentoService<Pojo> {
	private PedidoItemEstoqueService<PedidoItemEstoque,PedidoItem,Pojo> pedidoItemEstoqueService;
	private PedidoBO<Pedido> pedidoBO;
	
	/**
	 * Delegates stock recording for the whole coupon to the configured PedidoItemEstoqueService.
	 */
	@Override
	public void encerra(Pojo pojo) {
		this.gravaEstoque(pojo);
	}

	/**
	 * Método que efetua gravação no estoque.
	 * 
	 * @param pojo pojo que gerou o estoque.
	 */
	private void gravaEstoque(Pojo pojo) {
		this.getPedidoItemEstoqueService().gravaEstoquePedido(pojo);
	}

	/** 
	 * @return the pedidoItemEstoqueService.
	 */
	public PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> getPedidoItemEstoqueService() {
		// The getter throws ConfigurationException instead of returning null, so a missing
		// injection fails on first use.
		if(pedidoItemEstoqueService == null) {
			throw new ConfigurationException("Servi\u00e7o de estoque de itens n\u00e3o configurado.");
		}
		return pedidoItemEstoqueService;
	}

	/** 
	 * @param pedidoItemEstoqueService the pedidoItemEstoqueService to set
	 */
	public void setPedidoItemEstoqueService(
			PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService) {
		this.pedidoItemEstoqueService = pedidoItemEstoqueService;
	}

	/** 
	 * @return the bo.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedido n\u00e3o configurado corretamente.");
		}
		return pedidoBO;
	}

	/** 
	 * @param bo the bo to set
	 */
	public void setPedidoBO(PedidoBO<Pedido> bo) {
		this.pedidoBO = bo;
	}
}
