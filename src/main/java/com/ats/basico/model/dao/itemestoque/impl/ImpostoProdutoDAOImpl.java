/*
 * Extends the item tax DAO for product taxes: it checks whether a product tax is in use, fetches
 * an IcmsGeral by id, and builds a map of all product tax profiles keyed by id.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;

public class ImpostoProdutoDAOImpl<Pojo extends ImpostoProduto> extends ImpostoItemDAOImpl<Pojo> implements ImpostoProdutoDAO<Pojo> {

	/**
	 * @Atributo logger
	 */
	private static final Logger logger = Logger.getLogger(ImpostoProdutoDAOImpl.class);

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 7131992973496307034L;

	/**
	 * @see com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO#verificaImpostoProdutoJaUtilizado(com.ats.basico.model.pojo.itemestoque.ImpostoProduto)
	 *      (ImpostoProduto)
	 */
	@Override
	public Boolean verificaImpostoProdutoJaUtilizado(ImpostoProduto imp) {
		// Passes the tax id, "impostoproduto" and a one-element array holding "produto" to the
		// inherited isUsed check.
		return super.isUsed(imp.getId(), "impostoproduto", new String[]{"produto"});
	}

	/**
	 * @see com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO#buscaIcmsGeralPeloId(java.lang.Long)
	 */
	@Override
	public IcmsGeral buscaIcmsGeralPeloId(Long id) {
		logger.debug(new StringBuilder("Entrando em buscaIcmsGeralPeloId(").append(id).append(")").toString());
		// Queries IcmsGeral rather than this DAO's own entity type; uniqueResult gives null when
		// the id matches nothing.
		Criteria criteria = getSession().createCriteria(IcmsGeral.class);

		AtsCriterionFactory crit = new AtsCriterionFactory()
				 .igual("id", id);
		crit.preenche(criteria);

		return (IcmsGeral) criteria.uniqueResult();
	}

	/**
	 * @see com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO#mapaPerfilImpostoProduto()
	 */
	@Override
	public Map<Long, ImpostoProduto> mapaPerfilImpostoProduto() {

		// DISTINCT_ROOT_ENTITY collapses repeated root rows that joined associations can produce,
		// so each tax profile appears once before being keyed by id; manual flush keeps the query
		// from flushing pending session changes.
		return PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(criaCriterio().setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).setFlushMode(FlushMode.MANUAL).list()));

	}
}
