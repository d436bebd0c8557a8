/*
 * Reads the per-branch ParametroPorFilialVerticalEletromoveis record and two user collections on
 * it: users who may approve or reject requests, and users for NF-e issue. Each user query joins
 * the parameter to its branch and to one collection, then filters by the branch. Set results mean
 * a user linked more than once appears once.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ParametroPorFilialVerticalEletromoveisDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class ParametroPorFilialVerticalEletromoveisDAOImpl<Pojo extends ParametroPorFilialVerticalEletromoveis> extends HibernateGenericDAO<Pojo,Long> implements ParametroPorFilialVerticalEletromoveisDAO<Pojo> {
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaParametro(Filial filial) {
		Criteria criteria = criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("filial", filial)
						.criterio());
		// Returns null when the branch has no parameter row.
		return (Pojo) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<Usuario> getUsuarios(Filial filial) {
		StringBuilder hql = new StringBuilder()
		.append(" Select us ")
		.append(" From ParametroPorFilialVerticalEletromoveis param ")
		.append(" Join param.filial fil     ")
		.append(" Join param.usuariosAcessoAprovacaoReprovacaoSolicitacao us ")
		.append(" Where fil = :paramFilial  ");
		Query query  = getSession().createQuery(hql.toString()).setParameter("paramFilial", filial);
		// listNotNull covers a null result before the rows are copied into the set.
		return new HashSet<>(NullUtil.listNotNull(query.list()));
	}

	@Override
	public Boolean possuiAcessoAprovarReprovarSolicitacao(Usuario usuario, Filial filial) {
		// Adds the user as a second join filter, so any returned row means the user belongs to
		// this branch's approval collection.
		StringBuilder hql = new StringBuilder()
		.append(" Select us ")
		.append(" From ParametroPorFilialVerticalEletromoveis param ")
		.append(" Join param.filial fil ")
		.append(" Join param.usuariosAcessoAprovacaoReprovacaoSolicitacao us ")
		.append(" Where fil = :paramFilial  ")
		.append(" And   us  = :paramUsuario ");
		Query query  = getSession().createQuery(hql.toString())
				.setParameter("paramFilial", filial)
				.setParameter("paramUsuario", usuario);
		// A null result means the user is not in the collection, and the method answers false.
		Object obj = query.uniqueResult();
		if(obj != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return Usuarios parametro para emissao de nf-e
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Set<Usuario> getUsuariosEmissaoNfe(Filial filial) {
		StringBuilder hql = new StringBuilder()
		.append(" Select us \t\t\t\t\t\t\t\t\t\t")
		.append(" From ParametroPorFilialVerticalEletromoveis param ")
		.append(" Join param.filial fil     \t\t\t\t\t\t")
		.append(" Join param.usuariosEmissaoNfeExpedicao us \t\t")
		.append(" Where fil = :paramFilial  \t\t\t\t\t\t");
		Query query  = getSession().createQuery(hql.toString()).setParameter("paramFilial", filial);
		// Reads from usuariosEmissaoNfeExpedicao, a different collection from getUsuarios. The
		// HashSet removes repeated users.
		return new HashSet<>(query.list());
	}
}
