/*
 * Data access for categories: lists the active ones and reports whether a category is in use
 * through the inherited isUsed.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.CategoriaDAO;
import com.ats.ordemservico.model.pojo.Categoria;

import java.util.Collection;

import org.hibernate.Criteria;

public class CategoriaDAOImpl<Pojo extends Categoria> extends HibernateGenericDAO<Pojo, Long> 
												      implements CategoriaDAO<Pojo>{

	@Override
	public Collection<Pojo> listaCategoriasAtivas() {
	
		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();
		
		// Only saved rows (non-null id) with ativo true are kept. The distinct transformer
		// collapses repeated root rows, and the list is passed through collectionNotNull before it
		// is returned.
		crit.naoNulo("id").igual("ativo", true);
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.preenche(criteria);
		
		return NullUtil.collectionNotNull(criteria.list());
	
	}


	
	@Override
	public boolean isUtilizada(Pojo pojo) {
		Long id = pojo.getId();
		// Uses the key "categoria" with false as the flag. pojo must not be null.
		return this.isUsed(id, "categoria", false);
	}
	
}
