/*
 * Business-layer service for RetornoNeoGrid records that adds no logic of its own: each query,
 * whether for records awaiting processing or for a note id's latest processing date, latest
 * processed record or latest return, is passed straight to the inherited DAO, viewed as a
 * RetornoNeoGridDAO.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.RetornoNeoGridBO;
import com.ats.documentofiscal.model.dao.RetornoNeoGridDAO;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Date;
import java.util.List;

public class RetornoNeoGridBOImpl<Pojo extends RetornoNeoGrid> extends GenericBO<Pojo, Long> implements RetornoNeoGridBO<Pojo> {

	private static final long serialVersionUID = 3551532956244354486L;

	@Override
	public List<Pojo> listaAguardandoProcessamento() {
		return getRetornoNeoGridDAO().listaAguardandoProcessamento();
	}

	@Override
	public Date ultimaDataProcessamentoRetornoNota(Long idNota) {
		return getRetornoNeoGridDAO().ultimaDataProcessamentoRetornoNota(idNota);
	}

	@Override
	public Pojo ultimoProcessamentoRetornoNota(Long idNota) {
		return getRetornoNeoGridDAO().ultimoProcessamentoRetornoNota(idNota);
	}

	@Override
	public Pojo ultimoRetornoNota(Long idNota) {
		return getRetornoNeoGridDAO().ultimoRetornoNota(idNota);
	}
	
	@SuppressWarnings("unchecked")
	private RetornoNeoGridDAO<Pojo> getRetornoNeoGridDAO() {
		// The cast is unchecked, so any other DAO type makes each query method throw
		// ClassCastException.
		return (RetornoNeoGridDAO<Pojo>) getDao();
	}

}
