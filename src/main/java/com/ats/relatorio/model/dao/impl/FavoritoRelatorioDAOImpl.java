/*
 * Queries favorites of one user in one view. The shared builder criterioFavorito sets both
 * restrictions, and each public method extends it. The methods list all favorites, narrow to one
 * by code, or project the highest code to derive the next.
 */
package com.ats.relatorio.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.dao.FavoritoRelatorioDAO;
import com.ats.relatorio.model.pojo.FavoritoRelatorio;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class FavoritoRelatorioDAOImpl<Pojo extends FavoritoRelatorio> extends HibernateGenericDAO<Pojo, Long>
	implements FavoritoRelatorioDAO<Pojo> {
	private static final long serialVersionUID = -5554346002487750104L;

	@Override
	public Collection<Pojo> buscaFavoritos(Usuario usuario, String nomeView) {
		Criteria crit = criterioFavorito(usuario, nomeView);
		return crit.list();
	}

	@Override
	public Pojo buscaFavorito(Usuario usuario, String nomeView, Integer codigo) {
		Criteria crit = criterioFavorito(usuario, nomeView)
			.add( Restrictions.eq("fav.identificacao.codigo", codigo) );
		// Hibernate's uniqueResult returns null when nothing matches and fails if more than one
		// favorite shares the code.
		return (Pojo) crit.uniqueResult();
	}

	@Override
	public Integer geraCodigo(Usuario usuario, String nomeView) {
		Criteria crit = criterioFavorito(usuario, nomeView)
			.setProjection( Projections.max("fav.identificacao.codigo") );
		// max returns null when the user has no favorite in the view, so the first code is 1 + 0 =
		// 1. With codes 1 and 4 stored, the next is 5.
		return 1 + NullUtil.integerNotNull( (Integer) crit.uniqueResult() );
	}

	/**
	 * Filters on usuario.getId(), so usuario must not be null. The fav and vw aliases are what the
	 * property paths in the other methods refer to.
	 */
	private Criteria criterioFavorito(Usuario usuario, String nomeView) {
		return criaCriterio("fav")
			.createAlias("fav.view", "vw")
			.add( Restrictions.eq("fav.usuario.id", usuario.getId()) )
			.add( Restrictions.eq("vw.nomeView", nomeView) );
	}

}
