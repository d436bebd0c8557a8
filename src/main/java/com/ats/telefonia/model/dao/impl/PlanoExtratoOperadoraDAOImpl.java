/*
 * Stores a collection of PlanoExtratoOperadora records by flushing once, then including each
 * record in iteration order through the base DAO's inclui.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.telefonia.model.dao.PlanoExtratoOperadoraDAO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

public class PlanoExtratoOperadoraDAOImpl<Pojo extends PlanoExtratoOperadora> extends HibernateGenericDAO<Pojo, Long> implements
	PlanoExtratoOperadoraDAO<Pojo> {

    @Override
    public void gravaListaPlanos(Collection<Pojo> colecaoPlanosExtrato) {

	flush();
	// An empty collection only flushes; a null one fails here.
	for (Pojo planoExtrato : colecaoPlanosExtrato) {
	    inclui(planoExtrato);
	}
    }

    

}
