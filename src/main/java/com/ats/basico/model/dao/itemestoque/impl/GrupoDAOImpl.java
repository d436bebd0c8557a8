/*
 * Answers queries about stock item groups: whether a group is still referenced by items or
 * subgroups, which groups are active, and lookup of an active group by its code or official code.
 * The usage checks build Hibernate criteria on the referencing entity itself. The listing and the
 * lookups apply AtsCriterionFactory conditions to this DAO's own criteria.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.GrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Representa operações de banco de dados do pojo {@link Grupo}
 *
 * @param <Pojo>
 */
public class GrupoDAOImpl<Pojo extends Grupo> extends HibernateGenericDAO<Pojo, Long> implements GrupoDAO<Pojo> {

	private static final long serialVersionUID = -468126916401902235L;

	/**
	 * @see com.ats.basico.model.dao.itemestoque.GrupoDAO#verificaUtilizacaoNoItem(com.ats.basico.model.pojo.itemestoque.Grupo)
	 */
	@Override
	public Boolean verificaUtilizacaoNoItem(Pojo pojo) {

		// Only item ids are projected and the grupo association is joined, so no Item entity is
		// loaded to test for use; the result is true when at least one item points to the given
		// group id.
		Criteria criteria = getSession().createCriteria(Item.class, "item");
		criteria.setProjection(Projections.property("item.id"));
		criteria.createAlias("item.grupo", "grupo");
		// With manual flush the query does not flush pending session changes first, so edits not
		// yet flushed in the current session are not seen by this check.
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("grupo.id", pojo.getId()));
		if (criteria.list().size() > 0 && !criteria.list().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public Boolean verificaUtilizacaoNoSubgrupo(Pojo pojo) {

		// Same shape as the item check, applied to subgroups: true when any SubGrupo references
		// this group's id.
		Criteria criteria = getSession().createCriteria(SubGrupo.class, "SubGrupo");
		criteria.setProjection(Projections.property("SubGrupo.id"));
		criteria.createAlias("SubGrupo.grupo", "grupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("grupo.id", pojo.getId()));
		if (criteria.list().size() > 0 && !criteria.list().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * @see GrupoDAO#listaGruposAtivos()
	 */
	@Override
	public Collection<Grupo> listaGruposAtivos() {
		AtsCriterionFactory criteria = new AtsCriterionFactory()
			.naoNulo("id")
			.igual("ativo", true);
		return (Collection) listaPorCriterio(criteria.criterios());
	}

	/**
	 * @see GrupoDAO#buscaPeloCodigo(String)
	 */
	@Override
	public Grupo buscaPeloCodigo(String codigoGrupo) {
		AtsCriterionFactory criteria = new AtsCriterionFactory()
			.igual("ativo", true)
			.igual("codigo", codigoGrupo);
		Criteria crit = criaCriterio();
		criteria.preenche(crit);
		// uniqueResult returns null when no active group has the code and throws if more than one
		// does.
		return (Grupo) crit.uniqueResult();
	}

	/**
	 * @see GrupoDAO#buscaPeloCodigoOficial(String)
	 */
	@Override
	public Grupo buscaPeloCodigoOficial(String codigoGrupo) {
		AtsCriterionFactory criteria = new AtsCriterionFactory()
			.igual("ativo",true)
			.igual("codigoOficial", codigoGrupo);
		Criteria crit = criaCriterio();
		criteria.preenche(crit);
		return (Grupo) crit.uniqueResult();
	}
}
