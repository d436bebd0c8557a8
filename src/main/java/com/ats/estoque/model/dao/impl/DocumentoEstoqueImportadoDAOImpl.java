/*
 * Finds the imported stock document that lists a given stock adjustment (AcertoEstoque) in its
 * documentosImportados collection, using a Criteria query with a join alias on that collection.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.DocumentoEstoqueImportadoDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class DocumentoEstoqueImportadoDAOImpl<Pojo extends DocumentoEstoqueImportado> extends HibernateGenericDAO<Pojo, Long> implements
		DocumentoEstoqueImportadoDAO<Pojo> {

	@SuppressWarnings("unchecked")
	@Override
	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque) {
		Criteria crit = getSession().createCriteria(getPersistentClass(), "doc");

		crit.createAlias("doc.documentosImportados", "acertos");
		crit.add(Restrictions.eq("acertos.id", acertoEstoque.getId()));

		Collection<Pojo> listRetorno = crit.list();
		// With no match the method returns null. When several documents list the adjustment, the
		// first row is used, and because the query sets no order, which document that is can vary.
		if (NullUtil.isEmpty(listRetorno)) {
			return null;
		} else {
			return listRetorno.iterator().next();
		}
	}

}
