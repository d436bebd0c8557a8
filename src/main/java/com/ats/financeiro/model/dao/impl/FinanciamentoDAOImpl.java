/*
 * Finds the financing whose generated payment is the given Pagamento. Limiting to one row makes
 * uniqueResult return a single match, or null when none exists.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.FinanciamentoDAO;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class FinanciamentoDAOImpl<Pojo extends Financiamento> extends HibernateGenericDAO<Pojo, Long> implements FinanciamentoDAO<Pojo> {

	private static final long	serialVersionUID	= 4968451325758378344L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo referenteAoPagamento(Pagamento pag) {
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("pagamentoGerado", pag).criterio())
				.setMaxResults(1)
				.uniqueResult();
	}
}
