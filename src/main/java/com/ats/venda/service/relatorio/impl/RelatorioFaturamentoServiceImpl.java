/*
 * Supplies a simple collection report with the items of every order returned by
 * getPedidoBO().buscaPedidosFiltrados whose faturado flag is set. The report base class calls
 * listaDados to get its rows, and the PedidoBO must be injected through setPedidoBO beforehand or
 * getPedidoBO throws a ConfigurationException.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.relatorioFaturamentoFilter;
import com.ats.venda.service.relatorio.RelatorioFaturamentoService;

import java.util.ArrayList;
import java.util.Collection;

public class RelatorioFaturamentoServiceImpl extends AbstractCollectionSimplesRelatorioService<relatorioFaturamentoFilter, PedidoItem> implements RelatorioFaturamentoService{

	private PedidoBO<Pedido> pedidoBO;
	private String nomeModeloTotalizado;
	
	@Override
	protected Collection<PedidoItem> listaDados(Relatorio rel, relatorioFaturamentoFilter filtro) {
		// The items of the branch's invoiced orders in the default search period.
		Collection<PedidoItem> itens = new ArrayList<PedidoItem>();
		// The search criteria come from a VendaFilter created here with its initial values on
		// every call.
		for (Pedido pedido : getPedidoBO().buscaPedidosFiltrados(new VendaFilter())) {
			// Only orders whose faturado flag passes NullUtil.booleanNotNull contribute; their
			// items are appended in order, and no duplicates are removed.
			if (NullUtil.booleanNotNull(pedido.getFaturado())) {
				itens.addAll(pedido.getItens());
			}
		}
		return itens;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null) throw new ConfigurationException("BO do Pedido não implementado.");
		return pedidoBO;
	}

	public void setNomeModeloTotalizado(String nomeModeloTotalizado) {
		this.nomeModeloTotalizado = nomeModeloTotalizado;
	}

	public String getNomeModeloTotalizado() {
		return nomeModeloTotalizado;
	}

}
