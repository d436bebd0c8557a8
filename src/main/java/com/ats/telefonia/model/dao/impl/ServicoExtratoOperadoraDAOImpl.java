/*
 * Saves a batch of extract service records through the generic DAO, calling inclui for each one in
 * the collection's iteration order.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.telefonia.model.dao.ServicoExtratoOperadoraDAO;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

public class ServicoExtratoOperadoraDAOImpl<Pojo extends ServicoExtratoOperadora> extends HibernateGenericDAO<Pojo, Long> implements ServicoExtratoOperadoraDAO<Pojo> {

	@Override
	public void gravaColecaoServicosExtrato(Collection<Pojo> colecaoServicosExtrato) {
		Pojo servicoExtratoOps;
		
		// The session is flushed once, before the first inclui, and not between records.
		flush();
		
		for (Pojo pojo : colecaoServicosExtrato) {
			servicoExtratoOps = pojo;
			inclui(servicoExtratoOps);
		}
	}

}
