/*
 * Saves the spreadsheet column configuration with Hibernate saveOrUpdate, placed between two flush
 * calls of the base DAO.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.telefonia.model.dao.ConfiguracaoPlanilhaExtratoDAO;
import com.ats.telefoniapojo.model.pojo.ConfiguracaoPlanilhaExtrato;

/**
 * DAO para armazenar a posição da coluna
 * 
 * @param <Pojo>
 */
public class ConfiguracaoPlanilhaExtratoDAOImpl<Pojo extends ConfiguracaoPlanilhaExtrato> extends HibernateGenericDAO<Pojo, Long> implements
	ConfiguracaoPlanilhaExtratoDAO<Pojo> {

    @Override
    public void salvaConfiguracao(Pojo pojo) {
	flush();
	// saveOrUpdate inserts a transient configuration and updates one that already has an identity.
	getHibernateTemplate().saveOrUpdate(pojo);
	flush();
    }
}
