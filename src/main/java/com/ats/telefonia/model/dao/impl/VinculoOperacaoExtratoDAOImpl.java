/*
 * Reads VinculoOperacaoExtrato links from the Hibernate session. It returns either all links
 * flagged operacaoEstorno, or the one whose texto matches a given text regardless of case.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.dao.VinculoOperacaoExtratoDAO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.Collection;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;

public class VinculoOperacaoExtratoDAOImpl<Pojo extends VinculoOperacaoExtrato> extends HibernateGenericDAO<Pojo, Long> implements VinculoOperacaoExtratoDAO<Pojo> {
	private static final long serialVersionUID = 4793853979138212708L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaOperacoesEstorno() {
		// The manual flush mode stops this read from first writing pending session changes.
		return getSession()
				.createCriteria(VinculoOperacaoExtrato.class, "vinculo")
				.add(new AtsCriterionFactory().igual("vinculo.operacaoEstorno", true).criterio())
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaVinculo(String texto) {
		StringBuilder hql = new StringBuilder();
		// Both sides go through upper, so "abc" and "ABC" find the same link.
		hql.append("from VinculoOperacaoExtrato where upper(texto) = upper(:texto)");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("texto", texto);
		
		Collection<Pojo> vinculos = query.list();
		
		if(NullUtil.isEmpty(vinculos)) {
			return null;
		}
		
		// The query has no order clause, so when several links match, which one comes back is not
		// fixed; when none match, the method returns null.
		return vinculos.iterator().next();
	}

}
