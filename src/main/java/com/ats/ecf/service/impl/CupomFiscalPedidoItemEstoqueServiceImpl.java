/*
 * Adapts the shared order-item stock recording to cupons fiscais. It overrides two
 * usaGravacaoEstoque checks: one for the whole coupon and one for each item. The coupon check uses
 * PedidoBO to resolve the DAV number. The item check reads the item's complement to see whether it
 * was cancelled.
 */
package com.ats.ecf.service.impl;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Cancelavel;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.service.faturamento.impl.AbstractPedidoItemEstoqueService;

/**
 * @category Implementação de {@link CupomFiscalPedidoItemEstoqueServiceImpl}.
 * 
 * @param <Pojo> entidade do registro estoque.
 * @param <Relacao> entidade do registro relação.
 */
@SuppressWarnings("unchecked")
public class CupomFiscalPedidoItemEstoqueServiceImpl<Pojo extends PedidoItemEstoque, Relacao extends PedidoItem> 
	extends AbstractPedidoItemEstoqueService<Pojo, Relacao, CupomFiscal> {
	
	private static final long serialVersionUID = -8524302643078100911L;

	private PedidoBO<Pedido> pedidoBO;
	
	/**
	 * Returns false only when the DAV number resolves to an OrdemServico that has stock relations.
	 * A blank DAV, no order found, another order type or empty relations all give true.
	 */
	@Override
	protected boolean usaGravacaoEstoque(CupomFiscal pedido) {
		if(!NullUtil.isEmpty(pedido.getNumeroDAV())) {
			// integerNotNull turns a failed parse of the DAV number into a non-null value before
			// buscaDAV.
			Pedido pedidoOS = this.getPedidoBO().buscaDAV(NullUtil.integerNotNull(NumberUtil.parseInt(pedido.getNumeroDAV())), pedido.getFilial().getCodigo());
			if(pedidoOS != null && pedidoOS instanceof OrdemServico && !NullUtil.isEmpty(pedidoOS.getRelacoesEstoque())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An item that is cancelled is not written to stock.
	 */
	protected boolean usaGravacaoEstoque(Relacao item) {
		return !this.itemCancelado(item);
	}
	
	private boolean itemCancelado(Relacao item) {
		// A null complement counts as not cancelled. A non-null complement must implement
		// Cancelavel, or the cast throws ClassCastException.
		if(item.getComplemento() != null && ((Cancelavel)item.getComplemento()).getCancelado()) {
			return true;
		}
		return false;
	}

	/** 
	 * @return the pedidoBO.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedido n\u00e3o configurado.");
		}
		return pedidoBO;
	}

	/** 
	 * @param pedidoBO the pedidoBO to set
	 */
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
