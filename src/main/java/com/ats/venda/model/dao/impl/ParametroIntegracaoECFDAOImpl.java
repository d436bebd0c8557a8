/*
 * Looks up ECF integration parameters, each identified by a filial and a PDV number, through
 * Hibernate Criteria. It sets a fixed default ordering for paged lists.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.venda.model.dao.ParametroIntegracaoECFDAO;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;

public class ParametroIntegracaoECFDAOImpl<Pojo extends ParametroIntegracaoECF> extends HibernateGenericDAO<Pojo, Long>
	implements ParametroIntegracaoECFDAO<Pojo> {

	private static final long serialVersionUID = -3119975243862777486L;

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql,
			String[] ordem, Filter filtro) {

		// The ordering passed in is replaced, so the default listing always sorts by filial code
		// and then by PDV.
		ordem = new String[2];
		ordem[0] = "asc filial.codigoFilial";
		ordem[1] = "asc pdv";
		
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	@Override
	public Date retornaDataVersionParametroIntegracaoECF(Filial filial, String numeroPdv){
		// Only the version property is projected. uniqueResult returns null when no row matches
		// and throws when more than one matches.
		Criteria criteria = criaCriterio();
		criteria.add(new AtsCriterionFactory().igual("filial", filial).igual("pdv", numeroPdv).criterio());
		return (Date) criteria.setProjection(Projections.property("version")).uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaParametro(Filial filial, String numeroPdv) {
		// The filial and PDV pair is expected to identify at most one parameter, because
		// uniqueResult fails when several rows match.
		Criteria criteria = criaCriterio();
		criteria.add(new AtsCriterionFactory().igual("filial", filial)
				.igual("pdv", numeroPdv)
				.criterio());
		return (Pojo) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPorFilial(Filial filial) {
		Criteria criteria = criaCriterio();
		// Returns every parameter of the filial, across all of its PDVs.
		criteria.add(new AtsCriterionFactory().igual("filial", filial).criterio());
    	return criteria.list();
	}
}
