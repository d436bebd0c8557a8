/*
 * Reads the per-branch ParametroPorFilialSPCSerasa record, either whole or just its
 * utilizaIntegracao flag.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ParametroPorFilialSPCSerasaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class ParametroPorFilialSPCSerasaDAOImpl<Pojo extends ParametroPorFilialSPCSerasa> extends HibernateGenericDAO<Pojo,Long> implements ParametroPorFilialSPCSerasaDAO<Pojo> {
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaParametro(Filial filial) {
		// uniqueResult returns null when the branch has no parameter row.
		Criteria criteria = criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("filial", filial)
						.criterio());
		return (Pojo) criteria.uniqueResult();
	}

	@Override
	public Boolean utilizaIntegracao(Filial filial) {
		// Coalesce turns a null flag into false inside the query, and a missing row gives null,
		// which is also mapped to false. The method returns true only when the branch has a row
		// with the flag set to true.
		StringBuilder hql = new StringBuilder()
		.append("Select Coalesce(param.utilizaIntegracao, false) ")
		.append("From ParametroPorFilialSPCSerasa param          ")
		.append("Where param.filial = :filial");
		Query query  = getSession().createQuery(hql.toString()).setParameter("filial", filial);
		Object obj = query.uniqueResult();
		return (obj != null) ? NullUtil.booleanNotNull((Boolean) obj) : false;
	}
}
