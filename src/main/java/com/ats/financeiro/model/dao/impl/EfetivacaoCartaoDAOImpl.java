/*
 * Finds the card settlement record that produced a given document liquidation, matching on the
 * liquidacaoGerada association.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.EfetivacaoCartaoDAO;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class EfetivacaoCartaoDAOImpl<Pojo extends EfetivacaoCartao> extends HibernateGenericDAO<Pojo, Long> implements EfetivacaoCartaoDAO<Pojo> {

	private static final long serialVersionUID = 1442445008750670061L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPelaLiquidacao(LiquidacaoDocumento liq) {
		// Limiting to one row before uniqueResult returns one record, not an exception, when
		// several point to the same liquidation, and null when none do.
		return (Pojo) criaCriterio().add(new AtsCriterionFactory().igual("liquidacaoGerada", liq).criterio()).setMaxResults(1).uniqueResult();
	}
}
