/*
 * Business object for RelacionamentoFornecedor that passes merge and saveOrUpdate straight to the
 * configured DAO, cast to HibernateDAO and RelacionamentoFornecedorDAO respectively.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoFornecedorBO;
import com.ats.basico.model.dao.itemestoque.RelacionamentoFornecedorDAO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.HibernateDAO;

public class RelacionamentoFornecedorBOImpl<Pojo extends RelacionamentoFornecedor> extends GenericBO<Pojo, Long>
		implements RelacionamentoFornecedorBO<Pojo> {

	@Override
	public void merge(Pojo pojo) {
		((HibernateDAO) getDao()).merge(pojo);	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo saveOrUpdate(Pojo pojo) {
		// The configured DAO must be a RelacionamentoFornecedorDAO, or the cast fails.
		return (Pojo) ((RelacionamentoFornecedorDAO<RelacionamentoFornecedor>)getDao()).saveOrUpdate(pojo);
	}

	
}
