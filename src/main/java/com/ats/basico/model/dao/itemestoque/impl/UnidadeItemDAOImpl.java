/*
 * Checks unit-of-item records. It tells whether a unit is used by stock movement, invoice, order,
 * inventory or opening-stock items, and whether its reference is already taken by another unit. It
 * also loads the unit of an item.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.UnidadeItemDAO;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class UnidadeItemDAOImpl<Pojo extends UnidadeItem>
		extends HibernateGenericDAO<Pojo, Long> implements UnidadeItemDAO<Pojo>	 {

	private static final long serialVersionUID = 8346375427198683684L;



	@Override
	public boolean existeMovimentoUnidadeItem(Pojo pojo) {
		// The inherited isUsed looks for this id only in the five listed tables.
		return super.isUsed(pojo.getId(), "unidadeitem",
				new String[] {"movimentoestoque", "itemnota", "pedidoitem","iteminventario", "iteminicioestoque"});		
	}

	@Override
	public boolean existeReferenciaUnidadeItem(Pojo pojo) {
		Criteria crits = this.getSession().createCriteria(UnidadeItem.class, "UnidadeItem");
		crits.setProjection(Projections.count("id"));
		crits.setFlushMode(FlushMode.MANUAL).add(Restrictions.eq("referencia", pojo.getReferencia()));

		// A unit that already has an id is left out of the count, so saving it again does not
		// match its own reference.
		if (pojo.getId() != null) {
			crits.add(Restrictions.not(Restrictions.eq("id", pojo.getId())));
		}

		if (((Number)crits.uniqueResult()).intValue() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @see UnidadeItemDAO#buscaUnidadeItem(Long)
	 */
	@Override
	public Pojo buscaUnidadeItem(Long idItem) {
		Criteria crits = this.getSession().createCriteria(UnidadeItem.class,
				"pojo").createAlias("pojo.item", "item");
		crits.add(Restrictions.eq("item.id", idItem));
		// uniqueResult returns null when the item has no unit and throws when it finds more than
		// one.
		return (Pojo) crits.uniqueResult();
	}	
}
