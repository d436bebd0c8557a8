/*
 * Declares a Long-keyed data-access contract for PedidoItem, with one lookup by a Long order id
 * that returns base PedidoItem entries.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public interface PedidoItemDAO<Pojo extends PedidoItem> extends DAO<Pojo, Long> {

	public List<PedidoItem> buscaPeloIdPedido(Long idDocPedDev);
}
