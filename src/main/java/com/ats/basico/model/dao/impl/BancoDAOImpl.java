/*
 * Hibernate data access for banks that adds a check for whether a bank code is already taken by
 * another bank record.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.BancoDAO;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;

public class BancoDAOImpl<Pojo extends Banco> extends HibernateGenericDAO<Pojo, Long> implements BancoDAO<Pojo> {

	private static final long serialVersionUID = -5312267878020129189L;

	public boolean existeCodigoBancoRepetido(final Pojo pojo) {

		// The id exclusion keeps the bank being edited from matching itself, and the code must
		// equal the pojo's code.
		final AtsCriterionFactory crits = new AtsCriterionFactory().diferenteOpcional("id", pojo.getId()).igual(
				"codigo",
				pojo.getCodigo());
		final Criteria criteria = getSession().createCriteria(getPersistentClass());
		// Only the id of at most one row is fetched, and manual flush mode keeps pending session
		// changes from being flushed just to run this check.
		criteria.setProjection(Projections.property("id")).setMaxResults(1).setFlushMode(FlushMode.MANUAL)
				.add(crits.criterio());
		return !NullUtil.isEmpty(criteria.list());
	}
}
