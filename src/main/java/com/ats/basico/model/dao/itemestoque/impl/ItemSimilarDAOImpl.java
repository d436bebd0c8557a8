/*
 * Finds the similarity group whose similar items include a given item.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ItemSimilarDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Query;

/**
 * Tabela de relacionamento das linhas da classe Item e Similar
 *
 * @param <Pojo>
 */
public class ItemSimilarDAOImpl<Pojo extends ItemSimilar> extends HibernateGenericDAO<Pojo, Long>
		implements ItemSimilarDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = -3161490412399787592L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo itemListaSimilar(Item item) {

		String hqlItemSimilar = "select p from ItemSimilar p inner join p.itensSimilares u where (u = :param1)";

		Query qItemSimilar = getSession().createQuery(hqlItemSimilar);

		qItemSimilar.setEntity("param1", item);

		// setMaxResults(1) lets uniqueResult return one match, or null, even if the item sits in
		// several groups; without ordering, which one is picked is not fixed.
		return (Pojo) qItemSimilar.setMaxResults(1).uniqueResult();
	}
}
