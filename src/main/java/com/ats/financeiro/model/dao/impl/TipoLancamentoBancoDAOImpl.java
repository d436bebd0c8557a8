/*
 * Data access for TipoLancamentoBanco through Hibernate: lists of active entry types, either all
 * of them or those for one debit/credit side, plus a case-insensitive check for a repeated
 * description. The list methods go through the inherited listaPorCriterio, while the check builds
 * its own HQL count query.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.TipoLancamentoBancoDAO;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.hibernate.Query;

public class TipoLancamentoBancoDAOImpl<Pojo extends TipoLancamentoBanco> extends HibernateGenericDAO<Pojo, Long> implements TipoLancamentoBancoDAO<Pojo> {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public Collection<TipoLancamentoBanco> listaTipoLancamento(TipoDebCred debCred) {
		
		AtsCriterionFactory criteria = new AtsCriterionFactory()
		.naoNulo("id")
		.igual("debCred", debCred).igual("ativo", true);
		
		// The double cast through Collection<?> is needed because generic collections are
		// invariant, so a collection of Pojo can't be cast straight to one of TipoLancamentoBanco.
		return (Collection<TipoLancamentoBanco>) (Collection<?>) listaPorCriterio(criteria.criterios());
	}

	@Override
	public boolean isDescricaoRepetida(Pojo pojo) {
		StringBuilder sql = new StringBuilder()
		.append(" select count(tipo.id) from TipoLancamentoBanco tipo")
		.append(" where lower(tipo.descricao) = :descricao ");
		// The id clause and its parameter are added together, and only when the id is positive,
		// since Hibernate rejects binding a named parameter the query doesn't contain; a record
		// whose id isn't positive is checked against all rows.
		boolean filtroPorId = NullUtil.longNotNull(pojo.getId())>0;
		sql.append(filtroPorId?" and tipo.id != :id ":"");
		Query query = getSession().createQuery(sql.toString());
		// Both sides are lowercased, so "Tarifa" and "TARIFA" collide; a null description throws
		// NullPointerException here.
		query.setParameter("descricao",pojo.getDescricao().toLowerCase());
		if (filtroPorId) {
			query.setParameter("id",pojo.getId());
		}
		// The count comes back as a Long; any value above zero means another row already uses the
		// description.
		if (NullUtil.longNotNull((Long) query.uniqueResult())>0) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<TipoLancamentoBanco> buscaTodosAtivos() {
		AtsCriterionFactory criteria = new AtsCriterionFactory().igual("ativo", true);
		return (Collection<TipoLancamentoBanco>) (Collection<?>) listaPorCriterio(criteria.criterios());

	}
	
	
	
}
