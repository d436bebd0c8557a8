/*
 * Base DAO for item taxes, extended by the product and service tax DAOs; it lists active taxes as
 * id and description pairs.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ImpostoItemDAO;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.DAOUtil;

import java.util.Collection;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ImpostoItemDAOImpl<Pojo extends ImpostoItem> extends HibernateGenericDAO<Pojo, Long> implements ImpostoItemDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 341775620709984162L;
	
	/**
	 * @see com.ats.basico.model.dao.itemestoque.ImpostoItemDAO#listaAtivosChaveValor() 
	 */
	@Override
	public Collection<ChaveValor<Long, String>> listaAtivosChaveValor() {
		// Grouping on id and descricao yields one row per tax without loading entities; rows are
		// ordered by description and turned by DAOUtil into the ChaveValor pairs of the return
		// type.
		return criaCriterio()
					.add(Restrictions.eq("ativo", true))
					.setProjection(Projections.projectionList().add(Projections.groupProperty("id")).add(Projections.groupProperty("descricao")))
					.addOrder(Order.asc("descricao"))
					.setResultTransformer(DAOUtil.transformaEmChaveValor())
					.list();
	}
}
