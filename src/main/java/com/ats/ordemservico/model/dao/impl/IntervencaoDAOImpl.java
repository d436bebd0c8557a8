/*
 * Data access for interventions: lists the active ones, optionally by type, and checks usage and
 * duplicate names. criteriaAtivos builds the shared active condition, and retornaList applies it
 * to a new criteria with the distinct-root transformer. executaCriteria turns a criteria into an
 * exists flag.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.IntervencaoDAO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class IntervencaoDAOImpl<Pojo extends Intervencao> extends HibernateGenericDAO<Pojo, Long> implements
		IntervencaoDAO<Pojo> {

	@Override
	public Collection<Pojo> listaIntervencoesAtivas() {
		return retornaList(this.criteriaAtivos());
	}

	@Override
	public Collection<Pojo> listaTipoIntervencao(TipoIntervencao tipo) {
		// Starts from the active condition and adds the type, so only active interventions of that
		// type come back.
		AtsCriterionFactory crit = this.criteriaAtivos();
		crit.igual("tipoIntervencao", tipo);
		return retornaList(crit);
	}

	@Override
	public boolean intervencaoUtilizado(Pojo pojo){
		// The null goes to the varargs parameter as a null array. The result of isUsed is passed
		// through booleanNotNull.
		return NullUtil.booleanNotNull(this.isUsed(pojo.getId(), "intervencao", false, null));
	}

	@Override
	public boolean verificaIntervencaoJaCadastrado(Pojo pojo) {
		// A name counts as a duplicate only within the same tipoIntervencao, with case ignored.
		// The same name under another type is allowed.
		Criteria	crit = criaCriterio()
								.add(Restrictions.isNotNull("id"))
								.add(Restrictions.eq("tipoIntervencao",pojo.getTipoIntervencao()))
								.add(Restrictions.eq("nome", NullUtil.stringNotNull(pojo.getNome())).ignoreCase());

		// A saved intervention excludes its own row, so saving it without renaming is not a
		// duplicate.
		if (pojo.getId() != null) {
			crit.add(Restrictions.ne("id", pojo.getId()));
		}

		return NullUtil.booleanNotNull(executaCriteria(crit));
	}

	private boolean executaCriteria(Criteria crit){
		return !NullUtil.isEmpty(crit.list());
	}

	/**
	 * A new factory is built on each call, so conditions added for one listing never carry into
	 * the next.
	 */
	private  AtsCriterionFactory criteriaAtivos(){
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.naoNulo("id").igual("ativo", true);
		return crit;
	}

	private Collection<Pojo> retornaList(AtsCriterionFactory crit){
		Criteria criteria = criaCriterio();
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.preenche(criteria);
		return NullUtil.collectionNotNull(criteria.list());
	}

}
