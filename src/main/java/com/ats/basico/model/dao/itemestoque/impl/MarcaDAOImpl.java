/*
 * Brand DAO offering a usage check and a list of active brands.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.MarcaDAO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

public class MarcaDAOImpl<Pojo extends Marca> extends HibernateGenericDAO<Pojo,Long> implements MarcaDAO<Pojo>{

	/**
	 * @see com.ats.basico.model.dao.itemestoque.MarcaDAO#isUtilizada(com.ats.framework.model.pojo.EntityPojo) 
	 */
	@Override
	public boolean isUtilizada(Pojo pojo) {
		Long id = pojo.getId();
		// Passes the pojo's id, "marca", false and null to the inherited four-argument isUsed
		// check.
		return isUsed(id, "marca", false, null);
	}

	/**
	 * @see com.ats.basico.model.dao.itemestoque.MarcaDAO#listaAtivas() 
	 */
	@Override
	public Collection<Pojo> listaAtivas() {
		// Only brands whose ativo equals true are returned.
		return listaPorCriterio(new AtsCriterionFactory().igual("ativo", true).criterios());
	}
}
