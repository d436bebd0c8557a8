/*
 * Checks that a product part's description and barcode are unique, finds an active part by code or
 * barcode, and tells whether a part is used in any product's part relations. Both uniqueness
 * checks share one private query that ignores case and excludes the record being edited.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ParteProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class ParteProdutoDAOImpl<Pojo extends ParteProduto> extends HibernateGenericDAO<Pojo, Long> implements ParteProdutoDAO<Pojo> {

	@Override
	public boolean descricaoCadastrada(final Pojo pojo) {
		return cadastrado("descricaoPartes", pojo.getDescricaoPartes(), NullUtil.longNotNull(pojo.getId()));
	}

	@Override
	public boolean codigoBarrasCadastrado(final Pojo pojo) {
		return cadastrado("codigoBarras", pojo.getCodigoBarras(), NullUtil.longNotNull(pojo.getId()));
	}

	/**
	 * Checks whether another record (other than the one with the given id) already has the value in the field.
	 *
	 * @param campo
	 * @param valor
	 * @param id
	 * @return
	 */
	private boolean cadastrado(final String campo, final Object valor, final Long id) {
		// Case-insensitive equality on the given field. The id exclusion applies only to a
		// positive id, so with a zero or negative id every matching row counts.
		final Criteria crit = criaCriterio().add(Restrictions.eq(campo, valor).ignoreCase());
		if (id > 0) {
			crit.add(Restrictions.ne("id", id));
		}
		// One matching row is enough to report the value as already registered.
		if (crit.setMaxResults(1).uniqueResult() != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param codigo
	 * @return
	 */
	@Override
	public Pojo buscaParteProduto(final String codigo) {
		final Criteria criteria = criaCriterio();
		// A part matches when it is active and the text equals either its code or its barcode.
		criteria.add(Restrictions.eq("ativo", true)).add(Restrictions.or(Restrictions.eq("codigo", codigo), Restrictions.eq("codigoBarras", codigo)));
		@SuppressWarnings("unchecked")
		final List<Pojo> list = criteria.list();
		// With several matches the first in list order is returned, and no ordering is set; with
		// no match the result is null.
		if (!NullUtil.isEmpty(list)) {
			return list.iterator().next();
		}
		return null;
	}

	@Override
	public Boolean estaContidoEmProduto(final Long parteId) {
		final StringBuilder hql = new StringBuilder()
		.append(" Select count(parte.id) ")
		.append(" From DadosAdicionaisEletromoveis dados    ")
		.append(" Join dados.relacoesPartesProdutos relacao ")
		.append(" Join relacao.parteProduto parte           ")
		.append(" Where parte.id = :id                      ");

		final Query query = getSession().createQuery(hql.toString()).setParameter("id", parteId);
		final Object obj = query.uniqueResult();
		// The count is compared with zero, and a null result is also treated as not contained.
		return obj != null ? ((Long) obj) > 0 : false;
	}

}
