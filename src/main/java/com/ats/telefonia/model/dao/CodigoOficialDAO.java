package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;

/**
 * DAO genérico para busca pelo código oficial
 */
public interface CodigoOficialDAO<Pojo extends Persistent> extends DAO<Pojo, Long> {

	/**
	 * In CodigoOficialDAOImpl, returns the single record whose codigoOficial matches, or null.
	 */
	public Pojo buscaPeloCodigoOficial(String codigoOficial);

}
