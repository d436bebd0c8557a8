/*
 * Lists the settlement forms of one liquidation document, given by its id, in ascending id order.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.FormaLiquidacaoDAO;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.criterion.Order;

public class FormaLiquidacaoDAOImpl<Pojo extends FormaLiquidacao> extends HibernateGenericDAO<Pojo, Long> implements FormaLiquidacaoDAO<Pojo> {

	@Override
	public List<Pojo> recuperaFormasLiquidacao(Long liquidacaoDocumento){
		// The document is matched by id through the liquidacaoDocumento association, so only the
		// id is needed and no entity is loaded for it.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("liquidacaoDocumento.id", liquidacaoDocumento);
	
		// Ascending id gives a stable order, the same on every call.
		Order[] ordenacao = new Order[]{Order.asc("id")};
		
		return listaPorCriterio(0, ordenacao, crit.criterios());
		
	}
	
}
