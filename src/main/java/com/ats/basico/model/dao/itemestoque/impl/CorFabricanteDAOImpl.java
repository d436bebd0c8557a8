/*
 * DAO for manufacturer colors (CorFabricante), offering lookups of active colors of a manufacturer
 * by name prefix or by code and a duplicate-code check. Queries go through the generic Hibernate
 * DAO helpers and AtsCriterionFactory.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.CorFabricanteDAO;
import com.ats.basico.model.pojo.itemestoque.veiculo.CorFabricante;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CorFabricanteDAOImpl<Pojo extends CorFabricante> extends HibernateGenericDAO<Pojo,Long> implements CorFabricanteDAO<Pojo> { 
	
	private static final long serialVersionUID = -1426201368638498894L; 
	
	@Override
	public List<Pojo> lookupValorCor(long idFabricante, String nome) {
		// Lists active colors of the manufacturer whose name starts with the given text.
		return listaPorCriterio(new AtsCriterionFactory().igual("fabricante.id", idFabricante).textoIniciadoPor("nome", nome).igual("ativo", true).criterios()); 
	}
	
	@Override
	public Pojo lookupChaveCor(long idFabricante, String codigo) {
		// Limited to one row, so when several active colors share the code the first returned
		// wins, and none yields whatever primeiro gives for an empty list.
		List<Pojo> list = listaPorCriterio(1, new AtsCriterionFactory().igual("fabricante.id", idFabricante).igual("codigo", codigo).igual("ativo", true).criterios());
		return CollectionUtil.primeiro(list);
	}

	@Override
	public boolean isCodigoExiste(Pojo pojo) {
		Criteria crit = criaCriterio().createAlias("fabricante", "fab").setProjection(Projections.count("id"))
				.add(Restrictions.eq("codigo", pojo.getCodigo()))
				.add(Restrictions.eq("fab.id", pojo.getFabricante().getId()));
		if(pojo.getId() != null) {
			crit.add(Restrictions.ne("id", pojo.getId())); // permite alterar a cor, por exemplo, nome da cor sem mudar o código
		}
		// Any matching count means the code is taken for that manufacturer, for example a new
		// color reusing an existing code gives 1 and true.
		if((Long)crit.uniqueResult() != 0) {
			return true;
		}
		return false;
	}
		
}
