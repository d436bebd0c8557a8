/*
 * Lists and checks the subgroups of item groups. It finds them by group and name prefix, by group
 * code, by group kind through HQL joins from GrupoProduto or GrupoMaterial, and by a set of group
 * codes with bound parameters. It also tells whether any Item points at a given subgroup.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.SubGrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SubGrupoDAOImpl<Pojo extends SubGrupo>
		extends HibernateGenericDAO<Pojo, Long> implements SubGrupoDAO<Pojo> {

	private static final long serialVersionUID = -8696139556895986951L;

	/**
	 * @see SubGrupoDAO#listaPorSemelhanca(Long, String)
	 */
	@Override
	public Collection<Pojo> listaPorSemelhanca(Long idGrupo,
			String nome) {
		// Both criteria apply together. The name is matched case-insensitively as a prefix, so
		// "par" matches "Parafuso", and a null name becomes the text "null%" through
		// String.valueOf.
		Criterion[] crits = {
				Restrictions.eq("grupo.id", idGrupo),
				Restrictions.ilike("nome", new StringBuilder(String
						.valueOf(nome)).append("%").toString()) };
		return this.listaPorCriterio(crits);
	}

	/**
	 * @see SubGrupoDAO#listaPorCodigoGrupo(String)
	 */
	@Override
	public Collection<Pojo> listaPorCodigoGrupo(String codigo) {
		Criteria criteria = this.getSession().createCriteria(
				this.getPersistentClass(), "SubGrupo");
		// The grupo alias is what allows filtering on the group's codigo; results come sorted by
		// subgroup name.
		criteria.createAlias("grupo", "grupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("grupo.codigo", codigo)).addOrder(
				Order.asc("nome"));
		return criteria.list();
	}

	/**
	 * @see SubGrupoDAO#listaSubgrupoProduto()
	 */
	@Override
	public Collection<Pojo> listaSubgrupoProduto() {
		// Busca subgrupos pertencentes aos grupos tipo Produto
		return this.query(
				"select sg \n" + "from GrupoProduto gp \n"
						+ "inner join gp.subGrupos sg \n");
	}

	/**
	 * @see SubGrupoDAO#listaSubgrupoMaterial()
	 */
	@Override
	public Collection<Pojo> listaSubgrupoMaterial() {
		// Busca subgrupos pertencentes aos grupos tipo Material
		return this.query("select sg \n" + "from GrupoMaterial gm \n"
				+ "inner join gm.subGrupos sg \n");
	}

	/**
	 * @see SubGrupoDAO#verificaUtilizacaoNoItem(SubGrupo)
	 */
	@Override
	public Boolean verificaUtilizacaoNoItem(Pojo pojo) {
		Criteria criteria = this.getSession().createCriteria(Item.class, "item");
		// Only item ids are projected; every matching id is read just to see whether the list is
		// non-empty.
		criteria.setProjection(Projections.property("item.id"));
		criteria.createAlias("item.subGrupo", "subGrupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("subGrupo.id", pojo.getId()));

		List criteriaList = criteria.list();
		if (criteriaList.size() > 0 && !criteriaList.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * @see SubGrupoDAO#listaSubGrupoPorGrupos(java.util.Set)
	 */
	@Override
	public Collection<Pojo> listaSubGrupoPorGrupos(Set<String> codigos) {
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT sub FROM SubGrupo sub\t");
		hqlString.append("\tJOIN sub.grupo gru        \t");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		// AtsHqlBuilder builds the condition on gru.codigo and keeps the values as named
		// parameters. The loop below binds those parameters to the query, so the codes are not
		// spliced into the HQL text.
		hql.dentre("gru.codigo", codigos);
		hqlString.append(" WHERE ").append(hql.toHQL());

		Query query = getSession().createQuery(hqlString.toString());

		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query.list();
	}
}
