/*
 * Reads and maintains branch stock-priority settings. It tells whether a branch may draw stock
 * from other branches, which branches it lists as priorities, and whether a user may use other
 * branches' stock. Queries run on the current session, and detail deletion is passed to the
 * generic DAO.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.PrioridadeEstoqueFilialDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class PrioridadeEstoqueFilialDAOImpl<Pojo extends PrioridadeEstoqueFilial> extends HibernateGenericDAO<Pojo, Long> implements PrioridadeEstoqueFilialDAO<Pojo> {

	@Override
	public PrioridadeEstoqueFilial carrega(final Filial filial) {

		// Only this branch's setting with the flag set to true is returned. No match gives null,
		// and uniqueResult expects at most one matching row.
		final Criteria crit = criaCriteria().add(
				Restrictions.conjunction()
				.add(Restrictions.isNotNull("permiteUtilizarEstoqueOutraFilial"))
				.add(Restrictions.eq("permiteUtilizarEstoqueOutraFilial", true)))
				.add(Restrictions.eq("filial", filial));

		return (PrioridadeEstoqueFilial) crit.uniqueResult();
	}


	/**
	 * Apaga todos os detalhes que não estejam na lista de detalhes mantidos.
	 */
	@Override
	public void apagaDetalhesExcluidos(final Pojo mestre, final String referenciaMestre, final Class<PrioridadeFilial> classeDetalhe, final Collection<PrioridadeFilial> detalhes) {
		// The signature fixes the detail type to PrioridadeFilial; all the work is done by the
		// superclass.
		super.apagaDetalhesExcluidos(mestre, referenciaMestre, classeDetalhe, detalhes);
	}

	private Criteria criaCriteria() {
		// Criteria are built on the base entity class under the alias prioridade, not on the DAO's
		// generic persistent class.
		return getSession().createCriteria(PrioridadeEstoqueFilial.class, "prioridade");
	}


	@Override
	public Boolean temPermissao(final Usuario usuario) {

		// A user has permission when any ControleAcessoPDV lists them among the users allowed to
		// use other branches' stock; a non-null unique result means true.
		final StringBuilder hql = new StringBuilder()
		.append(" Select usuario From ControleAcessoPDV controle                ")
		.append(" Left join controle.usuariosAcessoEstoqueOutrasFiliais usuario ")
		.append(" where usuario = :param_user                                   ");
		final Query query = getSession().createQuery(hql.toString());
		query.setParameter("param_user", usuario);
		if (query.uniqueResult() != null) {
			return true;
		}
		return false;
	}


	/**
	 * @param filial
	 */
	@Override
	public Boolean utilizaEstoqueOutrasFiliais(final Filial filial) {
		// Reads the flag for the branch; no row and a null flag both give false.
		final StringBuilder hql = new StringBuilder()
		.append(" Select Coalesce(pr.permiteUtilizarEstoqueOutraFilial)  ")
		.append(" From PrioridadeEstoqueFilial pr                        ")
		.append(" Where pr.filial = :param                               ");
		final Query query = getSession().createQuery(hql.toString()).setParameter("param", filial);
		final Boolean retorno = (Boolean) query.uniqueResult();
		return retorno != null ? NullUtil.booleanNotNull(retorno) : false;
	}


	@Override
	public List<Filial> listaFiliaisSelecionadas(final Filial fil) {
		// Starts from the given branch's setting and returns the branches in its priority list;
		// listNotNull keeps callers from receiving null.
		final StringBuilder hql = new StringBuilder()
		.append(" Select  filial                  ")
		.append(" From PrioridadeEstoqueFilial pf ")
		.append(" Join pf.filial fil              ")
		.append(" Join pf.prioridadeFiliais pr    ")
		.append(" Join pr.filial filial           ")
		.append(" Where fil = :param              ");
		final Query query = getSession().createQuery(hql.toString()).setParameter("param", fil);
		return NullUtil.listNotNull(query.list());
	}
}
