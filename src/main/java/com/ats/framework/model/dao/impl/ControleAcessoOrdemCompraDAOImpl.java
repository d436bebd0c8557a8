/*
 * Answers purchase-order access questions for a Filial against ControleAcessoOrdemCompra records,
 * using the Hibernate session and criteria from HibernateGenericDAO. Each record links one filial
 * to two user collections. The first collection, usuarios, serves the alteration check and
 * getUsuarios. The second, usuariosFecharOC, serves the open/close check and
 * getUsuariosAbrirFecharOC. All four HQL methods share the same join shape, and the boolean checks
 * only add a usuario filter.
 */
package com.ats.framework.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.ControleAcessoOrdemCompraDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class ControleAcessoOrdemCompraDAOImpl<Pojo extends ControleAcessoOrdemCompra> extends HibernateGenericDAO<Pojo, Long> implements ControleAcessoOrdemCompraDAO<Pojo> {

	@Override
	public Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario){
		StringBuilder hql = new StringBuilder()
				.append(" Select usuario ")
				.append(" From ControleAcessoOrdemCompra controle ")
				.append(" Join controle.usuarios usuario ")
				.append(" Join controle.filial filial    ")
				.append(" Where filial = :paramFilial    ")
				.append(" And usuario = :paramUsuario    ");

		// setMaxResults(1) keeps uniqueResult from failing when the user matches through more than
		// one record for the filial. Any matching row gives true and no row gives false, so the
		// returned Boolean is never null.
		if (getSession().createQuery(hql.toString())
				.setParameter("paramFilial", filial)
				.setParameter("paramUsuario", usuario)
				.setMaxResults(1).uniqueResult()
				!= null){

			return true;
		}
		return false;
	}

	@Override
	public Pojo buscaParametro(final Filial filial) {
		// With several records for the same filial, setMaxResults(1) returns just one of them, in
		// no set order; with no match the result is null.
		final Criteria criteria = criaCriterio()
			.add(new AtsCriterionFactory().igual("filial", filial).criterio())
			.setMaxResults(1);
		
		return (Pojo) criteria.uniqueResult();
	}

	@Override
	public List<Usuario> getUsuarios(final Filial filial) {		
		final StringBuilder hql = new StringBuilder()
				.append(" Select usuario ")
				.append(" From ControleAcessoOrdemCompra controle ")
				.append(" Join controle.usuarios usuario ")
				.append(" Join controle.filial filial    ")
				.append(" Where filial = :paramFilial    ");

		// The HQL has no distinct, so a user linked through two matching records for the filial
		// appears twice in the list.
		final Query query = getSession().createQuery(hql.toString())
				.setParameter("paramFilial", filial);

		return NullUtil.listNotNull(query.list());
	}

	@Override
	public List<Usuario> getUsuariosAbrirFecharOC(final Filial filial) {

		// The tab characters are only HQL whitespace. The query differs from getUsuarios only in
		// joining usuariosFecharOC.
		final StringBuilder hql = new StringBuilder()
				.append(" Select usuario\t\t\t\t\t\t\t ")
				.append(" From ControleAcessoOrdemCompra controle \t ")
				.append(" Join controle.usuariosFecharOC usuario \t ")
				.append(" Join controle.filial filial    \t\t\t ")
				.append(" Where filial = :paramFilial    \t\t\t ");

		final Query query = getSession().createQuery(hql.toString())
				.setParameter("paramFilial", filial);

		return NullUtil.listNotNull(query.list());
	}

	@Override
	public Boolean contemAcessoAbrirFecharOC(final Filial filial, final Usuario usuario) {

		final StringBuilder hql = new StringBuilder()
				.append(" Select usuario ")
				.append(" From ControleAcessoOrdemCompra controle ")
				.append(" Join controle.usuariosFecharOC usuario  ")
				.append(" Join controle.filial filial    \t\t  ")
				.append(" Where filial = :paramFilial    \t\t  ")
				.append(" And usuario = :paramUsuario    \t      ");

		// Same first-match existence check as contemAcessoAlteracaoOrdemCompra, here against
		// usuariosFecharOC.
		if (getSession().createQuery(hql.toString())
				.setParameter("paramFilial", filial)
				.setParameter("paramUsuario", usuario)
				.setMaxResults(1).uniqueResult()
				!= null){

			return true;
		}
		return false;
	}

}
