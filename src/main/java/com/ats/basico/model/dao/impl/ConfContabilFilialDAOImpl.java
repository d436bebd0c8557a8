package com.ats.basico.model.dao.impl;

import com.ats.basico.model.bo.impl.ConfContabilFilialBOImpl;
import com.ats.basico.model.dao.ConfContabilFilialDAO;
import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfContabilFilialDAOImpl<Pojo extends ConfContabilFilial, Chave extends Serializable> extends HibernateGenericDAO<Pojo, Chave> implements ConfContabilFilialDAO<Pojo, Chave> {
	private static final Logger logger = Logger.getLogger(ConfContabilFilialBOImpl.class);
	

	/**
	 * Always returns a new empty list without running any query, so callers never receive branches
	 * from here.
	 */
	@Override
	public Collection<Filial> listaFiliaisDisponiveis() {
		logger.debug("EXECUTANDO listaFiliaisDisponiveis():Collection<Filial>");
		List<Filial> lista = new ArrayList<>();
		return lista;
		
	}
	
}
