/*
 * Finds one entity by its codigoOficial property through a criteria from the generic base DAO, for
 * any Persistent type having that property.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.telefonia.model.dao.CodigoOficialDAO;

import org.hibernate.criterion.Restrictions;

public class CodigoOficialDAOImpl<Pojo extends Persistent> extends HibernateGenericDAO<Pojo, Long> implements CodigoOficialDAO<Pojo> {

    private static final long serialVersionUID = 8449955261757926304L;

    @Override
    @SuppressWarnings("unchecked")
    public Pojo buscaPeloCodigoOficial(String codigoOficial) {
	// uniqueResult returns null when no row matches and throws when several do, so codigoOficial
	// must be unique within the table.
	return (Pojo) criaCriterio().add(Restrictions.eq("codigoOficial", codigoOficial)).uniqueResult();
    }

    
}
