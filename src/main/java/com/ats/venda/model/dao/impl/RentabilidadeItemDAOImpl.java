/*
 * Reads and deletes RentabilidadeItem rows: items of one RentabilidadeVenda are listed through a
 * Criteria restriction on the venda association, and a single item is removed by id with an HQL
 * bulk delete.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.venda.model.dao.RentabilidadeItemDAO;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class RentabilidadeItemDAOImpl<Pojo extends RentabilidadeItem> extends HibernateGenericDAO<Pojo, Long> implements RentabilidadeItemDAO<Pojo> {

	@Override
	public List<RentabilidadeItem> buscaRentabilidadeItens(RentabilidadeVenda venda) {
		Criteria criteria = getSession().createCriteria(RentabilidadeItem.class, "pojo");

		AtsCriterionFactory criterios = new AtsCriterionFactory()
				.igual("pojo.venda", venda);
		
		criteria.add(criterios.criterio());
		
		return criteria.list();
	}

	@Override
	public void excluirRentabilidadeItem(RentabilidadeItem item) {
		StringBuilder hql = new StringBuilder();
		hql.append("DELETE FROM RentabilidadeItem ")
			.append("WHERE id = :idItem 		  ");
					
		Query query	= getSession().createQuery(hql.toString());		
		query.setParameter("idItem", item.getId());
		// A bulk delete runs straight against the database and bypasses the session, so an
		// instance of this item already loaded there is not evicted by this call.
		query.executeUpdate();
	}

}
