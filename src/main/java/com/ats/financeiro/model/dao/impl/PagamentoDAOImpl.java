/*
 * Loads payments by id together with their origin documents and those documents' own documents, in
 * a single query.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.PagamentoDAO;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class PagamentoDAOImpl<Pojo extends Pagamento> extends HibernateGenericDAO<Pojo, Long>
		implements PagamentoDAO<Pojo> {

	private static final long serialVersionUID = -6403364353638841920L;

	@Override
	public List<Pojo> listaPagamentosPelosIds(Collection<Long> ids) {
		// Returns early for a null or empty id collection, so the query is never built with an
		// empty IN list.
		if (NullUtil.isEmpty(ids)) {
			return Collections.emptyList();
		}

		Criteria criterio = criaCriterio("pag");

		// createAlias makes an inner join, so payments without any origin document are not
		// returned.
		criterio.createAlias("pag.documentosOrigem", "ndo");

		criterio.setFetchMode("pag.documentosOrigem", FetchMode.JOIN);
		criterio.setFetchMode("ndo.documentos", FetchMode.JOIN);

		criterio.add(Restrictions.in("pag.id", ids));

		// The fetch joins return one row per joined child. For example, a payment with three
		// origin documents comes back three times, and this transformer collapses those rows to
		// one Pagamento instance.
		criterio.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);

		return criterio.list();
	}

}
