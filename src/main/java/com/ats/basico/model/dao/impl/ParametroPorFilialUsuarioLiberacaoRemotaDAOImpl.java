/*
 * Reads the per-branch remote-release parameter (ParamPorFilialUsuLibRemota) and the users it
 * lists for release.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ParametroPorFilialUsuarioLiberacaoRemotaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class ParametroPorFilialUsuarioLiberacaoRemotaDAOImpl<Pojo extends ParamPorFilialUsuLibRemota> extends HibernateGenericDAO<Pojo,Long> implements ParametroPorFilialUsuarioLiberacaoRemotaDAO<Pojo> {
	
	private static final long serialVersionUID = -5599765162190283743L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaParametro(Filial filial) {
		// uniqueResult returns null when the branch has no parameter row.
		Criteria criteria = criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("filial", filial)
						.criterio());
		return (Pojo) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Usuario> getUsuarios(Filial filial) {
		// Joins the parameter to its branch and to its usuariosLiberacao collection, yielding one
		// Usuario per link.
		StringBuilder hql = new StringBuilder()
		.append(" Select us ")
		.append(" From ParamPorFilialUsuLibRemota param ")
		.append(" Join param.filial fil     ")
		.append(" Join param.usuariosLiberacao us ")
		.append(" Where fil = :paramFilial  ");
		Query query  = getSession().createQuery(hql.toString()).setParameter("paramFilial", filial);
		// listNotNull covers a null result, and copying into a new ArrayList gives the caller a
		// list of its own.
		return new ArrayList<>(NullUtil.listNotNull(query.list()));
	}
}
