/*
 * Checks, with an HQL query, whether a user belongs to the usuariosAcessoEstoqueOutrasFiliais
 * collection of any ControleAcessoPDV record.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.ControleAcessoPDVDAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;

public class ControleAcessoPDVDAOImpl<Pojo extends ControleAcessoPDV> extends HibernateGenericDAO<Pojo, Long> implements ControleAcessoPDVDAO<Pojo> {

	@Override
	public Boolean contemAcessoVendaEstoqueOutraFilial(final Usuario usuario) {
		final StringBuilder hql = new StringBuilder()
				.append(" Select us From ControleAcessoPDV acesso ")
				.append(" Join acesso.usuariosAcessoEstoqueOutrasFiliais us ")
				.append(" Where us = :param");

		// No filial filter is applied, so membership in any record counts. setMaxResults(1) lets
		// uniqueResult return the first match instead of failing on several.
		if (getSession().createQuery(hql.toString())
				.setParameter("param", usuario)
				.setMaxResults(1).uniqueResult()
				!= null){

			return true;
		}
		return false;
	}
}
