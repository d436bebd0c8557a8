/*
 * Answers two existence questions for grade profiles: whether any product references a profile,
 * and whether any profile has a given description.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.PerfilGradeDAO;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Restrictions;

public class PerfilGradeDAOImpl<Pojo extends PerfilGrade> extends HibernateGenericDAO<Pojo, Long> implements PerfilGradeDAO<Pojo> {

	@Override
	public Boolean verificaUtilizacaoDoPerfil(final Pojo pojo) {

		// Manual flush mode keeps this check from flushing pending session changes before the
		// query runs.
		final Criteria criteria = getSession().createCriteria(Produto.class, "Produto").createAlias("Produto.perfilGrade", "perfilGrade")
				.setFlushMode(FlushMode.MANUAL).add(Restrictions.eq("perfilGrade.id", pojo.getId()));
		return verificaExistencia(criteria);
	}

	/**
	 * @param descricao
	 * @return
	 */
	@Override
	public Boolean verificaDescricaoDoPerfil(final String descricao) {
		// Any record with a non-null id and the given description counts as existing.
		final AtsCriterionFactory criteria = new AtsCriterionFactory().naoNulo("id");
		criteria.igual("descricao", descricao);
		return verificaExistencia(criteria.criterios());
	}
}
