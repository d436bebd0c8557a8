/*
 * Saves the GED status import configuration with Hibernate saveOrUpdate, placed between two flush
 * calls of the base DAO.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.telefonia.model.dao.ConfigImportacaoStatusGedDAO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

/**
 * DAO da configuração de importação de status GED
 * 
 * @param <Pojo>
 */
public class ConfigImportacaoStatusGedDAOImpl<Pojo extends ConfigImportacaoStatusGed> extends HibernateGenericDAO<Pojo, Long> implements
	ConfigImportacaoStatusGedDAO<Pojo> {

    @Override
    public void salvaConfiguracao(Pojo pojo) {
	flush();
	// saveOrUpdate inserts a transient configuration and updates one that already has an identity.
	getHibernateTemplate().saveOrUpdate(pojo);
	flush();
    }
}
