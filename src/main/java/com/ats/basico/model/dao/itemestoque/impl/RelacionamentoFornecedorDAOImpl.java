/*
 * Saves a supplier relationship and returns it as read back from the database.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.RelacionamentoFornecedorDAO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

public class RelacionamentoFornecedorDAOImpl<Pojo extends RelacionamentoFornecedor> extends HibernateGenericDAO<Pojo, Long> implements RelacionamentoFornecedorDAO<Pojo> {

	@Override
	public Pojo saveOrUpdate(final Pojo pojo) {

		getHibernateTemplate().saveOrUpdate(pojo);
		// Flushing sends the insert or update to the database before buscaPeloPojo reads the
		// record back.
		getHibernateTemplate().flush();
		return buscaPeloPojo(pojo);
	}

}
