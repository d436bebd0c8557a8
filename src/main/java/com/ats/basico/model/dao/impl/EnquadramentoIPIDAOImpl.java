/*
 * Data access for IPI classification codes. It checks whether a code is already taken by another
 * record, checks whether a record is referenced elsewhere through isUsed, and loads a record by
 * its code.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.EnquadramentoIPIDAO;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * DAO da Entidade Enquadramento do IPI
 *
 */
public class EnquadramentoIPIDAOImpl<Pojo extends EnquadramentoIPI> extends HibernateGenericDAO<Pojo, Long>
		implements EnquadramentoIPIDAO<Pojo> {

	/** Controle de versão para serialização */
	private static final long serialVersionUID = 7318153036680841677L;

	@Override
	public boolean existeCodigoEnquadramentoIPIRepetido(Pojo pojo) {
		
		AtsCriterionFactory crits = new AtsCriterionFactory()
					.diferenteOpcional("id", pojo.getId())
					.igual("codigo", pojo.getCodigo());		
		
		Criteria criteria = getSession().createCriteria(getPersistentClass());

		// Projecting only id and limiting the result to one row fetches the least data needed to
		// decide whether a match exists. The manual flush keeps unsaved changes out of the check.
		criteria.setProjection(Projections.property("id")).setMaxResults(1)
				.setFlushMode(FlushMode.MANUAL).add(crits.criterio());
		
		return !NullUtil.isEmpty(criteria.list());
	}//existeCodigoEnquadramentoIPIRepetido
	
	@Override
	public boolean enquadramentoIPIJaUtilizado(Pojo pojo) {
		// Delegates to isUsed with the record id, the name enquadramentoipi and the four table
		// names listed.
		return super.isUsed(pojo.getId(), "enquadramentoipi", new String[] {
				"produto", 
				"itemnota",
				"complemento",
				"dadooriginalitemnota"
		});
	}//enquadramentoIPIJaUtilizado

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// DISTINCT_ROOT_ENTITY collapses repeated root rows before uniqueResult. Two distinct
		// records with the same code would still make uniqueResult throw NonUniqueResultException.
		return (Pojo) criaCriterio().add(Restrictions.eq("codigo", codigo))
									.setFlushMode(FlushMode.MANUAL)
									.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
									.uniqueResult();
	}//buscaPeloCodigo

}//EnquadramentoIPIDAOImpl
