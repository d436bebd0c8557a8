/*
 * Lists product collections that are active and in force on the current date, using HQL with that
 * date bound as a parameter.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ColecaoProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.DateUtil;

import java.util.List;

import org.hibernate.Query;

public class ColecaoProdutoDAOImpl<Pojo extends ColecaoProduto> extends HibernateGenericDAO<Pojo, Long> implements ColecaoProdutoDAO<Pojo> {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaAtivos() {
		StringBuilder sb = new StringBuilder();
		sb.append(" SELECT cp FROM ColecaoProduto cp ");
		sb.append(" WHERE cp.ativo = 't' ");
		// A collection is current when today lies between inicio and termino, both ends included
		// by BETWEEN, or when inicio has passed and termino is null; so a collection with no
		// termino matches from inicio onward.
		sb.append(" AND ( :current_date BETWEEN cp.inicio AND cp.termino ");
		sb.append("\tOR  ( cp.inicio <= :current_date AND cp.termino is NULL) )");

		Query query = getSession().createQuery(sb.toString());
		query.setParameter("current_date", DateUtil.getDataAtual());

		return query.list();
	}

}
