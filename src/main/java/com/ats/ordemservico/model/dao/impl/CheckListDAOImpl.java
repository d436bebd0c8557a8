/*
 * Data access for check lists: lists the active ones and tells whether a name is already taken.
 * The two private helpers hold the distinct-root step and the null-safe list step used by the
 * listing.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.CheckListDAO;
import com.ats.ordemservico.model.pojo.CheckList;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class CheckListDAOImpl<Pojo extends CheckList> extends HibernateGenericDAO<Pojo, Long> 
												      implements CheckListDAO<Pojo>{

	@Override
	public Collection<Pojo> listaCheckListsAtivos() {
	
		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();
		
		// Only saved rows with ativo true are kept, and the transformer collapses repeated root
		// rows.
		crit.naoNulo("id").igual("ativo", true);
		this.aplicaResulthTransformerDistinct(criteria);
		crit.preenche(criteria);
		
		return this.aplicaCollectionNotNull(criteria);
	
	}

	@Override
	public boolean checkListJaCadastrado(Pojo pojo) {
		// Names are compared ignoring case, and a null name is passed through
		// NullUtil.stringNotNull before the comparison.
		Criteria crit = this.criaCriterio().add(Restrictions.eq("nome", NullUtil.stringNotNull(pojo.getNome())).ignoreCase());

		// A check list that is already saved leaves its own row out, so saving it without renaming
		// is not a duplicate. A new one (null id) is compared against every row.
		if (pojo.getId() != null) {
			crit.add(Restrictions.ne("id", pojo.getId()));
		}
		return !NullUtil.isEmpty(crit.list());
	}
	
	private void aplicaResulthTransformerDistinct(Criteria criteria){
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}

	private Collection<Pojo> aplicaCollectionNotNull(Criteria criteria){
		return NullUtil.collectionNotNull(criteria.list());
	}
	
}
