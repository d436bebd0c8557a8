/*
 * Hibernate DAO for FiltroPreservado records keyed by chave and user id. It can fetch one record
 * by exact key, list records with a similar key, and delete a user's records whose key resembles
 * ".dadosXML". Each query builds its conditions with AtsCriterionFactory, applies them to a new
 * Criteria from criaCriterio, and uses FlushMode.MANUAL so pending session changes are not flushed
 * before the query runs.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.FiltroPreservadoDAO;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;

public class FiltroPreservadoDAOImpl<Pojo extends FiltroPreservado> extends HibernateGenericDAO<Pojo, Long> implements FiltroPreservadoDAO<Pojo> {
	private static final long serialVersionUID = 958336407932224433L;

	@Override
	public Pojo buscaFiltroPelaChave(String chave, Long idUsuario) {
		Criteria criteria = criaCriterio();
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("chave", chave).igual("idUsuario", idUsuario);
		filtragem.preenche(criteria);

		// uniqueResult returns null when nothing matches and throws NonUniqueResultException when
		// more than one row matches the key and user.
		return (Pojo) criteria.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FiltroPreservado> buscaListaFiltros(String chave, Long idUsuario) {
		Criteria criteria = criaCriterio();
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.semelhante("chave", chave).igual("idUsuario", idUsuario);
		filtragem.preenche(criteria);

		return NullUtil.listNotNull(criteria.setFlushMode(FlushMode.MANUAL).list());
	}

	@Override
	public void excluiFiltrosAbaPesquisaUsuario(Long idUsuario) {
		Criteria critExclusao = criaCriterio().setFlushMode(FlushMode.MANUAL);
		AtsCriterionFactory filtroExclusao = new AtsCriterionFactory().igual("idUsuario", idUsuario).textoSemelhante("chave", ".dadosXML");
		filtroExclusao.preenche(critExclusao);

		List<Pojo> listaExclusao = critExclusao.list();

		for (Pojo excluido : NullUtil.listNotNull(listaExclusao)) {
			// Matching entities are deleted one at a time through the HibernateTemplate, within
			// the current session.
			getHibernateTemplate().delete(excluido);
		}
	}
}
