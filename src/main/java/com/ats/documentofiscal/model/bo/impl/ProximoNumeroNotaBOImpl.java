/*
 * Business object that finds the next-number record for a branch and series by handing the query
 * to ProximoNumeroNotaDAO, reached by casting the generic DAO.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.ProximoNumeroNotaBO;
import com.ats.documentofiscal.model.dao.ProximoNumeroNotaDAO;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.framework.model.bo.impl.GenericBO;

public class ProximoNumeroNotaBOImpl<Pojo extends ProximoNumeroNota> extends
		GenericBO<Pojo, Long> implements ProximoNumeroNotaBO<Pojo> {

	private static final long serialVersionUID = 5242169664064923523L;

	@Override
	public Pojo busca(Filial filial, String serie) {
		return getProximoNumeroNotaDAO().busca(filial, serie);
	}

	@SuppressWarnings("unchecked")
	private ProximoNumeroNotaDAO<Pojo> getProximoNumeroNotaDAO() {
		return (ProximoNumeroNotaDAO<Pojo>) getDao();
	}
}
