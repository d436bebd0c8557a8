/*
 * Hibernate data access for bank branches: checks whether a branch is still referenced by bank
 * accounts and lists the branches of one bank ordered by code.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.AgenciaBancariaDAO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class AgenciaBancariaDAOImpl<Pojo extends AgenciaBancaria> extends HibernateGenericDAO<Pojo, Long>
		implements AgenciaBancariaDAO<Pojo> {

	private static final long serialVersionUID = -7554805318238177786L;

	public boolean agenciaJaUtilizada(Pojo pojo) {
		// Delegates to the inherited isUsed check with the branch id, its own table name and the
		// single referencing table to inspect.
		return super.isUsed(pojo.getId(), "agenciabancaria", new String[] { "contabancaria" });
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getAgenciasPorBanco(final Banco banco) {
		final Criteria criteria = criaCriterio().add(Restrictions.isNotNull("id")).add(Restrictions.eq("banco", banco))
				.addOrder(Order.asc("codigo"));
		// The result goes through NullUtil.collectionNotNull, so callers get a collection rather
		// than null.
		return NullUtil.collectionNotNull(criteria.list());
	}
}
