/*
 * Hibernate DAO for segments that lists the active ones by combining id not null and ativo true in
 * an AtsCriterionFactory passed to the inherited listaPorCriterio.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.SegmentoDAO;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

public class SegmentoDAOImpl<Pojo extends Segmento> extends HibernateGenericDAO<Pojo, Long> implements SegmentoDAO<Pojo> {

	private static final long serialVersionUID = 1L;
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Segmento> listaSegmentosAtivos(){
		AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id").igual("ativo", true);
		// The raw cast adapts the Pojo-typed list to the Collection<Segmento> return type.
		return (Collection) listaPorCriterio(criteria.criterios());
	}

}
