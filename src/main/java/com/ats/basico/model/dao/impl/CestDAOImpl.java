/*
 * Hibernate data access for CEST codes: checks for duplicate codes and for codes in use, looks a
 * record up by code and provides a change feed for ECF synchronization.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CestDAO;
import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CestDAOImpl<Pojo extends Cest> extends HibernateGenericDAO<Pojo, Long> implements CestDAO<Pojo> {

	private static final long serialVersionUID = -6075446873684980948L;

	public boolean existeCodigoCestRepetido(final Pojo pojo) {
		final AtsCriterionFactory crits = new AtsCriterionFactory().diferenteOpcional("id", pojo.getId()).igual(
				"codigo",
				pojo.getCodigo());
		final Criteria criteria = getSession().createCriteria(getPersistentClass());
		// Fetches only the id of at most one matching row, with manual flush so pending session
		// changes are not flushed for the check.
		criteria.setProjection(Projections.property("id")).setMaxResults(1).setFlushMode(FlushMode.MANUAL)
				.add(crits.criterio());
		return !NullUtil.isEmpty(criteria.list());
	}

	public boolean cestJaUtilizado(final Pojo pojo) {
		// isUsed receives the CEST id, its own table name and the four tables searched for
		// references.
		return super.isUsed(pojo.getId(), "cest", new String[] { "produto", "itemnota", "complemento",
				"dadooriginalitemnota" });
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(final String codigo) {
		// DISTINCT_ROOT_ENTITY collapses repeated rows of the same entity before uniqueResult,
		// which still throws if two different records share the code.
		return (Pojo) criaCriterio().add(Restrictions.eq("codigo", codigo)).setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<Pojo> getCESTParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado) {

		// date_trunc('second', ...) compares versions at whole-second precision, so a version with
		// milliseconds equals a parameter in the same second. Ties within that second are broken
		// by id, matching the Order by.
		final StringBuilder hql = new StringBuilder().append("Select classe ").append("From Cest as classe ").append(
				"Where classe.id is not null ").append(
				"And ((date_trunc('second',classe.version) > :version) Or "
						+ "(date_trunc('second', classe.version) = :version And classe.id > :id )) ").append(
				"Order by date_trunc('second',classe.version) asc, classe.id asc ");

		final Query query = getSession().createQuery(hql.toString());
		query.setParameter("version", version);
		query.setParameter("id", ultimoIdSincronizado);

		return NullUtil.listNotNull(query.list());
	}
}
