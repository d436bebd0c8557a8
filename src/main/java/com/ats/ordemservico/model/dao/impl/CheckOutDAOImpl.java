/*
 * Data access for check-outs: lists the active ones, tells through the inherited isUsed with key
 * "checkout" whether one is in use, and tells whether a name is already taken. The listing goes
 * through two private helpers, one for the distinct-root transformer and one for the null-safe
 * list.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.CheckOutDAO;
import com.ats.ordemservico.model.pojo.CheckOut;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class CheckOutDAOImpl<Pojo extends CheckOut> extends HibernateGenericDAO<Pojo, Long>
		implements CheckOutDAO<Pojo> {

	@Override
	public Collection<Pojo> listaCheckOutAtivos() {

		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();

		// Only saved rows with ativo true are kept, and repeated root rows are collapsed.
		crit.naoNulo("id").igual("ativo", true);
		this.aplicaResulthTransformerDistinct(criteria);
		crit.preenche(criteria);

		return this.aplicaCollectionNotNull(criteria);

	}

	@Override
	public boolean checkOutUtilizado(Pojo pojo) {
		Long id = pojo.getId();
		return this.isUsed(id, "checkout", false);
	}

	private void aplicaResulthTransformerDistinct(Criteria criteria) {
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}

	private Collection<Pojo> aplicaCollectionNotNull(Criteria criteria) {
		return NullUtil.collectionNotNull(criteria.list());
	}

	@Override
	public boolean checkOutJaCadastrado(Pojo pojo) {
		// Case-insensitive match on the name, with a null name first passed through
		// NullUtil.stringNotNull.
		Criteria crit = this.criaCriterio().add(Restrictions.eq("nome", NullUtil.stringNotNull(pojo.getNome())).ignoreCase());

		// A saved record excludes itself. Renaming record 5 to "Final" clashes only if another
		// record is named "final" in any letter case.
		if (pojo.getId() != null) {
			crit.add(Restrictions.ne("id", pojo.getId()));
		}
		return !NullUtil.isEmpty(crit.list());
	}

}
