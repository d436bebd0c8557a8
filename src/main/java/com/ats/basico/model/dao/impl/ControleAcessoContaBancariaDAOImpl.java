/*
 * Finds the access-control record of a bank account with a Criteria on the persisted class that
 * requires contaBancaria to be equal. setMaxResults(1) makes uniqueResult return one match instead
 * of failing when there are several, or null when there are none. FlushMode.MANUAL keeps pending
 * session changes from being flushed before the query.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ControleAcessoContaBancariaDAO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;
import com.ats.framework.model.util.AtsCriterionFactory;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;

public class ControleAcessoContaBancariaDAOImpl<Pojo extends ControleAcessoContaBancaria> extends HibernateGenericDAO<Pojo, Long>
		implements ControleAcessoContaBancariaDAO<Pojo> {

	/** para controle de versão */
	private static final long serialVersionUID = 9141215749733561584L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorContaBancaria(ContaBancaria contaBancaria) {
		AtsCriterionFactory crits = new AtsCriterionFactory().igual("contaBancaria", contaBancaria);
		Criteria criteria = getSession().createCriteria(getPersistentClass());

		criteria.setMaxResults(1).setFlushMode(FlushMode.MANUAL).add(crits.criterio());
		return (Pojo) criteria.uniqueResult();
	}

}//ControleAcessoContaBancariaDAOImpl
