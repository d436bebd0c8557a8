/*
 * Data access over DefeitoModeloMarca records: lists the active ones, checks usage through the
 * inherited isUsed, and loads a Causa by id. The listing uses two private helpers, one for the
 * distinct-root transformer and one for the null-safe list.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.DefeitoECausaDAO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class DefeitoECausaDAOImpl<Pojo extends DefeitoModeloMarca> extends HibernateGenericDAO<Pojo, Long>
		implements DefeitoECausaDAO<Pojo> {

	@Override
	public Collection<Pojo> listaCausasAtivas() {
	
		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();
		
		// Only saved rows with ativo true are kept. The rows returned are of the DAO's own type,
		// DefeitoModeloMarca.
		crit.naoNulo("id").igual("ativo", true);
		this.aplicaResulthTransformerDistinct(criteria);
		crit.preenche(criteria);
		
		return this.aplicaCollectionNotNull(criteria);
	
	}

	@Override
	public boolean causaUtilizada(Pojo pojo){
		Long id = pojo.getId();
		// Passes true as the flag and three further names to isUsed, after the key
		// "defeitomodelomarca". pojo must not be null.
		return this.isUsed(id, "defeitomodelomarca",true,"defeitomodelomarca_causa", "defeitomodelomarca_modelo", "defeitomodelomarca_solucao");
	}
	
	private void aplicaResulthTransformerDistinct(Criteria criteria){
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}

	private Collection<Pojo> aplicaCollectionNotNull(Criteria criteria){
		return NullUtil.collectionNotNull(criteria.list());
	}

	@Override
	public Causa buscaCausa(Causa causa) {
		// Queries the Causa entity on the current session instead of the DAO's own type.
		// uniqueResult yields null when no row has that id.
		return (Causa) this.getSession().createCriteria(Causa.class).add(Restrictions.eq("id", causa.getId())).uniqueResult();
	}
	
}
