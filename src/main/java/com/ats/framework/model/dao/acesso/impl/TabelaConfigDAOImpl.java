/*
 * Loads the TabelaConfig rows that belong to one user through an HQL query on the current
 * Hibernate session.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.TabelaConfigDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

import org.hibernate.Query;

public class TabelaConfigDAOImpl<Pojo extends TabelaConfig> extends HibernateGenericDAO<Pojo, Long> implements TabelaConfigDAO<Pojo> {

	private static final long serialVersionUID = 7468034585257879042L;

	/* (non-Javadoc)
	 * @see com.ats.framework.model.dao.acesso.TabelaConfigDAO#buscaConfiguracaoUsuario(com.ats.framework.model.pojo.acesso.Usuario)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaConfiguracaoUsuario(Usuario usu) {
		// The query names the TabelaConfig entity directly, so the list's elements are whatever
		// TabelaConfig instances match, whatever Pojo is.
		String hqlUsuario = "from TabelaConfig p where (p.usuario = :param2)";
		final Query qUsuario = getSession().createQuery(hqlUsuario);
		// The user is bound as an entity, so the comparison is made by its identifier.
		qUsuario.setEntity("param2", usu);
		// When the user has no configuration rows, the result is an empty list.
		return (List<Pojo>)qUsuario.list();
	}

}
