/*
 * Hibernate data access for Operacao records; on top of the generic base it adds only a query that
 * lists the active ones.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

public class OperacaoDAOImpl<Pojo extends Operacao> extends HibernateGenericDAO<Pojo, Long> implements OperacaoDAO<Pojo> {
	
	private static final long serialVersionUID = 707161613283834564L;

	/**
	 * Retorna uma lista de Operacao ativas
	 * @return Lista de POJOs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaAtivos() {
		// Builds a criterion on the field ativo with the value true and adds it to the base
		// criteria for the Pojo type before listing the results.
		return criaCriterio().add(
				new AtsCriterionFactory()
				.igual("ativo", true)
				.criterio()
		).list();
	}
}
