/*
 * Data access for per-branch accounting configuration with generic persistence, plus a query
 * listing the branches that lack one. The query is debug-logged and runs as HQL on the current
 * session.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.bo.impl.ConfContabilFilialBOImpl;
import com.ats.basico.model.dao.ConfContabilFilialDAO;
import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.io.Serializable;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ConfContabilFilialDAOImpl<Pojo extends ConfContabilFilial, Chave extends Serializable> extends HibernateGenericDAO<Pojo, Chave> implements ConfContabilFilialDAO<Pojo, Chave> {
	private static final Logger logger = Logger.getLogger(ConfContabilFilialBOImpl.class);
	

	/**
	 * As filiais que ainda não têm configuração contábil, pelo código.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Filial> listaFiliaisDisponiveis() {
		logger.debug("EXECUTANDO listaFiliaisDisponiveis():Collection<Filial>");
		// The correlated not-exists subquery skips any branch already referenced by a
		// configuration, so each branch is listed at most once, with no join duplicates.
		return getSession().createQuery("from Filial f where not exists (from ConfContabilFilial c where c.filial = f) order by f.codigo").list();
	}
	
}
