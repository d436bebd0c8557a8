/*
 * Looks up card contracts of filiais by administrator and contract number, or the contract that
 * carries a webservice authorization code. Contract numbers are turned from null into an empty
 * string and trimmed before comparison, so padded input still matches. Each lookup returns one
 * contract or nothing, never a list.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.FilialContratoCartaoDAO;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import org.hibernate.criterion.Order;

public class FilialContratoCartaoDAOImpl<Pojo extends FilialContratoCartao> extends HibernateGenericDAO<Pojo, Long> implements FilialContratoCartaoDAO<Pojo> {
	
	private static final long	serialVersionUID	= 8006716531563632301L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo busca(Filial filial, String numeroContrato, AdministradoraCartao administradora) {

		// Filial, trimmed contract number and administrator must all match; the first entry of the
		// matching list is returned.
		return CollectionUtil.primeiro(listaPorCriterio(new AtsCriterionFactory()
				.igual("filial", filial)
				.igual("numeroContrato", NullUtil.stringNotNull(numeroContrato).trim())
				.igual("administradora", administradora)
				.criterios()));
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPeloContrato(AdministradoraCartao administradora, String numeroContrato) {
		// No filial condition is applied, so when several filiais share the contract number only
		// one of their contracts is returned.
		return (Pojo) criaCriterio().add(
					new AtsCriterionFactory()
						.igual("administradora", administradora)
						.igual("numeroContrato", NullUtil.stringNotNull(numeroContrato).trim())
						.criterio())
				.setMaxResults(1)
				.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaTokenWebservice(Filial filial, TipoOperadoraCartao operadora) {

		// The operator is converted to its administrator, and only contracts with a non-empty
		// codigoAutorizacao qualify. Ordering by contract number makes the lowest-numbered such
		// contract the one returned.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("filial", filial)
						.igual("administradora", AdministradoraCartao.doTipo(operadora))
						.naoVazio("codigoAutorizacao")
						.criterio())
				.addOrder(Order.asc("numeroContrato"))
				.setMaxResults(1)
				.uniqueResult();
	}
}
