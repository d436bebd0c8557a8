/*
 * Business object for GNRE records that adds a search by Sintegra filter to the generic CRUD
 * behaviour, passing the filter unchanged to the DAO held by the generic base.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.GnreBO;
import com.ats.documentofiscal.model.dao.GnreDAO;
import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;

public class GnreBOImpl<Pojo extends GNRE> extends GenericBO<Pojo, Long> implements GnreBO<Pojo>{

	
	private static final long serialVersionUID = -1472077154090659309L;

	@Override
	public Collection<Pojo> buscaGnreSintegra(SintegraFilter filtro) {
		return getGnreDAO().buscaGnreSintegra(filtro);
	}
		
	protected GnreDAO<Pojo> getGnreDAO() {
		// The cast is checked against GnreDAO at runtime, so a DAO of another type raises
		// ClassCastException here.
		return (GnreDAO<Pojo>) getDao();
	}
	
}
