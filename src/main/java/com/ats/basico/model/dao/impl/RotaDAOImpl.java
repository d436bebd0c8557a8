/*
 * Hibernate DAO for routes that lists the active ones and checks name uniqueness, both by building
 * AtsCriterionFactory criteria for the inherited HibernateGenericDAO helpers.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.RotaDAO;
import com.ats.basico.model.pojo.Rota;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

public class RotaDAOImpl<Pojo extends Rota> extends HibernateGenericDAO<Pojo, Long> implements RotaDAO<Pojo> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Rota> listaRotasAtivas() {
		AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id").igual("ativo", true);
		// The raw cast adapts the Pojo-typed result to the Collection<Rota> return type.
		return (Collection) listaPorCriterio(criteria.criterios());
	}

	@Override
	public boolean existeRotaIgual(Rota rota) {
		// diferenteOpcional on id means a saved route is not matched against its own record when
		// its name is checked.
		return verificaExistencia(new AtsCriterionFactory().igual("nome", rota.getNome()).diferenteOpcional("id", rota.getId()).criterios());
	}

}
