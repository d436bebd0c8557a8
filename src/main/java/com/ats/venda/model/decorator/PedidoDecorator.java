/*
 * Adds Pedido reads to the document decorator: DAV and pre-sale numbers, observation text, and
 * counts of items and of item groups.
 */
package com.ats.venda.model.decorator;

import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.HashSet;
import java.util.Set;

public class PedidoDecorator<Doc extends Pedido> extends DoctoPedidoDevolucaoDecorator<Doc> {

	private static final long serialVersionUID = -4227294768832133253L;

	public PedidoDecorator() {
		super();
	}

	public PedidoDecorator(Doc target) {
		super(target);
	}

	public PedidoDecorator(Doc target, DoctoPedidoDevolucaoBO<Doc> doc) {
		super(target, doc);
	}

	public String getNumeroDAV() {
		return getTarget().getNumeroDAV();
	}

	public String getNumeroPreVenda() {
		return getTarget().getNumeroPreVenda();
	}

	public String getObservacao() {
		ObservacaoPedidoDevolucao obs = getTarget().getObservacao();
		// A pedido with no observation record gives null, not an empty string.
		return obs == null ? null : obs.getObservacao();
	}

	public int getQuantidadeItens() {
		Set<PedidoItem> itens = getTarget().getItens();
		// A null item set counts as zero items.
		return itens == null ? 0 : itens.size();
	}

	/**
	 * Counts distinct group ids; items with no item or no group are skipped, e.g. items in groups
	 * 7, 7 and 9 give 2.
	 */
	public int getQuantidadeGruposItens() {
		Set<PedidoItem> itens = getTarget().getItens();
		if (NullUtil.isEmpty(itens)) return 0;
		Set<Long> ids = new HashSet<Long>();
		for (PedidoItem item: getTarget().getItens()) {
			if (item.getItem() != null && item.getItem().getGrupo() != null) ids.add(item.getItem().getGrupo().getId());
		}
		return ids.size();
	}
}
