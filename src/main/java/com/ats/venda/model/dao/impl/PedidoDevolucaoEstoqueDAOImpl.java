/*
 * Loads invoiced stock-return orders (faturado = true) whose codPedidoDevolvido points back to a
 * given returned order. It runs one HQL query on the session from the parent DAO, wraps the result
 * with NullUtil.listNotNull and passes it to CollectionUtil.ordenaPor with the dataPedido key
 * before returning it.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.dao.PedidoDevolucaoEstoqueDAO;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

import java.util.List;

import org.hibernate.Query;

public class PedidoDevolucaoEstoqueDAOImpl<Pojo extends PedidoDevolucaoEstoque> extends PedidoDAOImpl<Pojo> implements PedidoDevolucaoEstoqueDAO<Pojo> {

	private static final long serialVersionUID = 1166767688298229248L;

	@Override
	public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido) {
		StringBuilder hql = new StringBuilder();
		hql.append(" select pedDevolucao from PedidoDevolucaoEstoque pedDevolucao ")
		   .append(" where pedDevolucao.faturado = true  ")
		   .append(" and pedDevolucao.codPedidoDevolvido = :codPedidoDevolvido ")
		   ;
		Query query	= getSessao().createQuery(hql.toString());
		query.setParameter("codPedidoDevolvido", codPedidoDevolvido);
		List<Pojo> retorno = NullUtil.listNotNull(query.list()); 
		// The HQL has no order by clause, so any ordering of the result comes from this call on
		// the already loaded list rather than from the database.
		CollectionUtil.ordenaPor(retorno, new String[]{"dataPedido"});
		return retorno;
	}

}
