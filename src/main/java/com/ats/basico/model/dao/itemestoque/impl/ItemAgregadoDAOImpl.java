/*
 * Finds the aggregate record whose source items include a given item.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ItemAgregadoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Query;

/**
 * Tabela de relacionamento das linhas da classe Item e Agregado
 *
 * @param <Pojo>
 */
public class ItemAgregadoDAOImpl<Pojo extends ItemAgregado> extends HibernateGenericDAO<Pojo, Long>
		implements ItemAgregadoDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = -3585320788298213L;

	@SuppressWarnings("unchecked")
	@Override
	public ItemAgregado itemListaAgregadoOrigem(Item item) {

		String hqlItem = "select agregados from ItemAgregado agregados inner join agregados.itensOrigem itensO where (itensO = :param1)";

		Query qItem = getSession().createQuery(hqlItem);

		qItem.setEntity("param1", item);

		// Limiting to one row keeps uniqueResult from throwing when the item belongs to several
		// aggregates; the query has no order, so which one comes back is not fixed, and null is
		// returned when there is none.
		return (ItemAgregado) qItem.setMaxResults(1).uniqueResult();

	}

}
