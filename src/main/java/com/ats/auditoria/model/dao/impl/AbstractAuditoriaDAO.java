/*
 * Base for Hibernate audit DAOs, using the session from Spring's HibernateDaoSupport and an Envers
 * AuditReader built from that session on each call.
 */
package com.ats.auditoria.model.dao.impl;

import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.framework.model.pojo.Persistent;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class AbstractAuditoriaDAO extends HibernateDaoSupport {

	public boolean isAuditado(Class<?> classe) {
		return getAuditReader().isEntityClassAudited(classe);
	}
	
	protected Long getNumeroRevisaoGlobal() {
		// Takes the highest RevisaoEntidade id as the global revision number; the result is null
		// when that table has no rows.
		return (Long)getSession().createCriteria(RevisaoEntidade.class).setProjection(Projections.max("id")).uniqueResult();
	}
	
	protected List<DadoRevisao> converteResultado(List<Object[]> original) {
		List<DadoRevisao> convertida = new ArrayList<DadoRevisao>(original.size());
		for(Object[] valores : original) {
			DadoRevisao dado = montaDadoRevisao(valores);
			convertida.add(dado);
		}
		return convertida;
	}
	
	/**
	 * Expects each row as entity, RevisaoEntidade, RevisionType, the order Envers returns when
	 * revision queries select entities with their revision data; a null row becomes a null
	 * DadoRevisao.
	 */
	protected DadoRevisao montaDadoRevisao(Object[] valores) {
		if (valores == null) {
			return null;
		}
		DadoRevisao dado = new DadoRevisao();
		dado.setValor((Persistent)valores[0]);
		dado.setRevisao((RevisaoEntidade)valores[1]);
		dado.setTipo((RevisionType)valores[2]);
		return dado;
	}
	
	protected AuditReader getAuditReader() {
		return AuditReaderFactory.get(getSession());
	}
	
}
