/*
 * Finds products whose infoitempm action records match a given action type on or after a sync
 * date. A native SQL query returns product ids, and a result transformer loads each product
 * through the injected ProdutoBO. The BO must therefore be set before the query returns any rows.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.dao.itemestoque.InfoItemPMDAO;
import com.ats.basico.model.pojo.itemestoque.InfoItemPM;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.transform.BasicTransformerAdapter;

public class InfoItemPMDAOImpl<Pojo extends InfoItemPM> extends HibernateGenericDAO<Pojo, Long> implements InfoItemPMDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = 4123032395596552372L;
	
	/**
	 * precisamos dessa referencia
	 */
	private ProdutoBO<Produto> produtoBO;

	/**
	 * @see com.ats.basico.model.dao.itemestoque.InfoItemPMDAO#buscaProdutoAposDataSincronizcao(java.util.Date, com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Produto> buscaProdutoAposDataSincronizcao(Date dataSincronizacao, TipoAcaoItemPainel tipoAcao) {
		StringBuilder sql = new StringBuilder();
		// infoitempm is joined to item through the product code, not the id, and item to produto
		// by their shared id; the date bound is inclusive.
		sql.append(" SELECT prod.id FROM produto prod ").append(" inner join item it on prod.id = it.id ").append(" inner join infoitempm inf on inf.codproduto = it.codigo ").append(" where inf.dataacao >= :dataAcao ").append(" and inf.tipoacao = :tipoAcao ");
		Query query = getSessao().createSQLQuery(sql.toString());
		query.setParameter("dataAcao", dataSincronizacao);
		// The column is matched against the enum's ordinal, so reordering the TipoAcaoItemPainel
		// constants would change which rows match.
		query.setParameter("tipoAcao", tipoAcao.ordinal());// não sei de uma forma mais generica de fazer isso
		query.setResultTransformer(new BasicTransformerAdapter() {

			/**
			 * @Atributo serialVersionUID.
			 */
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				// Runs once per row: the native id column arrives as BigInteger and is narrowed to
				// long, then each product is loaded by a separate ProdutoBO lookup.
				return getProdutoBO().buscaPeloId(((BigInteger) tuple[0]).longValue());
			}
		}).setFlushMode(FlushMode.MANUAL);
		Collection<Produto> retorno = new ArrayList<Produto>();
		retorno = query.list();
		return NullUtil.collectionNotNull(retorno);
	}

	public ProdutoBO<Produto> getProdutoBO() {
		// A missing injection fails here with ConfigurationException; with zero rows the
		// transformer never runs, so the error only shows once a row is found.
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produto não foi configurado corretamente.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

}
