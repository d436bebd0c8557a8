/*
 * Looks up a TabelaCampoLivre by its "entidade" property, using an equality criterion built with
 * AtsCriterionFactory and run through the inherited listaPorCriterio.
 */
package com.ats.framework.model.dao.campolivre.impl;

import com.ats.framework.model.dao.campolivre.TabelaCampoLivreDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

public class TabelaCampoLivreDAOImpl<Pojo extends TabelaCampoLivre> extends HibernateGenericDAO<Pojo, Long> implements TabelaCampoLivreDAO<Pojo> {

	private static final long serialVersionUID = 343406304230167911L;
	
	@Override
	public Pojo buscaEntidade(String nomeEntidade) {
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igual("entidade", nomeEntidade);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		// If several rows match, the first element of the list is returned; if none match, null is
		// returned, so callers must handle a missing table.
		return lista.isEmpty() ? null : lista.iterator().next(); 
	}
}
