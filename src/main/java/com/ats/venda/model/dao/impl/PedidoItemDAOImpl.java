/*
 * Fetches the items of one order with an HQL query whose where clause is built from idPedido,
 * returning the list in whatever order the database yields it.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.venda.model.dao.PedidoItemDAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public class PedidoItemDAOImpl<Pojo extends PedidoItem> extends HibernateGenericDAO<Pojo, Long> implements PedidoItemDAO<Pojo> {
	
	@Override
	public List<PedidoItem> buscaPeloIdPedido(Long idPedido) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT pedItem 							"
						+ "FROM PedidoItem pedItem 					")
				.append("WHERE pedido.id = " + idPedido + " 	");
		
		return getSessao().createQuery(hql.toString()).list();
	}

}
