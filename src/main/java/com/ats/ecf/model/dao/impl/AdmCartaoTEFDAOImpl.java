/*
 * Implements the administrator lookup with the generic Hibernate DAO, matching the administradora
 * property against the given financial administrator.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.ecf.model.dao.AdmCartaoTEFDAO;
import com.ats.ecf.model.pojo.AdmCartaoTEF;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class AdmCartaoTEFDAOImpl<Pojo extends AdmCartaoTEF> extends HibernateGenericDAO<Pojo, Long>
		implements AdmCartaoTEFDAO<Pojo> {

	private static final long serialVersionUID = 900995064395470484L;

	public AdmCartaoTEFDAOImpl() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(AdmCartaoFinanceira administradoraFinanceira) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("administradora", administradoraFinanceira);
		// Passes 1 together with the equality criterion and then uses only the first element of
		// whatever list comes back.
		List<Pojo> lista = listaPorCriterio(1, crit.criterios());
		// A list that NullUtil.isEmpty reports as empty yields null instead of an exception, so
		// callers must handle a missing administrator.
		if (!NullUtil.isEmpty(lista)) {
			return lista.iterator().next();
		} else {
			return null;
		}
	}
}
