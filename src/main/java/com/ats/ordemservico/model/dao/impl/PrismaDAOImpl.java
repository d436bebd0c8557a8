/*
 * Hibernate data access for Prisma entities, built on the generic DAO's session and criteria
 * helpers. It lists active records and asks the inherited isUsed check whether a record is
 * referenced under the "prisma" property. It also detects duplicate names with HQL that compares
 * names after stripping accents and lower-casing them.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.ordemservico.model.dao.PrismaDAO;
import com.ats.ordemservico.model.pojo.Prisma;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class PrismaDAOImpl<Pojo extends Prisma> extends HibernateGenericDAO<Pojo, Long> implements PrismaDAO<Pojo> {
	private static final long serialVersionUID = -3613271281094438010L;

	@Override
	public Collection<Pojo> listaPrismasAtivos() {
		// Keeps only rows with a non-null id and ativo true. The distinct-root transformer
		// collapses repeated root entities into one, and collectionNotNull guards the returned
		// collection.
		Criteria criteria = criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.naoNulo("id")
			.igual("ativo", true);
		aplicaResulthTransformerDistinct(criteria);
		crit.preenche(criteria);
		return aplicaCollectionNotNull(criteria);
	}

	@Override
	public boolean prismaUtilizado(Pojo pojo) {
		return isUsed(pojo.getId(), "prisma", false, null);
	}
		
	@Override
	public boolean verificaPrismaJaCadastrado(Pojo pojo) {
		// Compara o nome sem acentos e em minúsculas
		StringBuilder hql = new StringBuilder()
			.append("SELECT p.id FROM Prisma p \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
			.append("\tWHERE LOWER(TRANSLATE(p.nome, 'ÁÀÃÂÄÉÈẼÊËÍÌĨÎÏÓÒÕÔÖÚÙŨÛÜÇáàãâäéèẽêëíìĩîïóòõôöúùũûüç', \t")
			.append("\t\t'AAAAAEEEEEIIIIIOOOOOUUUUUCaaaaaeeeeeiiiiiooooouuuuuc')) = :pNome\t\t\t\t\t  \t");
			// When an existing record is edited, its own id is excluded so it never counts as its
			// own duplicate. For a new record (null id), any match counts.
			if (pojo.getId() != null) {
				hql.append("AND p.id != ").append(pojo.getId());
			}
		// The parameter is stripped of accents and lower-cased in Java to mirror the
		// TRANSLATE/LOWER on the column, so a stored "Ação" compares as "acao". A null name goes
		// through stringNotNull first, and one row is enough to prove a duplicate.
		Query query = getSession().createQuery(hql.toString())
			.setParameter("pNome", StringUtil.removeAcentos(NullUtil.stringNotNull(pojo.getNome())).toLowerCase())
			.setMaxResults(1);
		return !NullUtil.isEmpty(query.list());
	}

	private void aplicaResulthTransformerDistinct(Criteria criteria) {
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}

	private Collection<Pojo> aplicaCollectionNotNull(Criteria criteria) {
		return NullUtil.collectionNotNull(criteria.list());
	}

}
