/*
 * Reads the ProximoNumeroNota record for one filial and note series. busca filters on both fields
 * through the base DAO's criteria listing and returns the first match, or null when the list is
 * empty.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.dao.ProximoNumeroNotaDAO;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class ProximoNumeroNotaDAOImpl<Pojo extends ProximoNumeroNota>
		extends HibernateGenericDAO<Pojo, Long> implements ProximoNumeroNotaDAO<Pojo>{

	private static final long serialVersionUID = -7827863578379915583L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo busca(Filial filial, String serie) {
		List<Pojo> lista = listaPorCriterio(new AtsCriterionFactory().igual("filial", filial).igual("serie", serie).criterios());
		return NullUtil.isEmpty(lista) ? null : lista.iterator().next();
	}

}
