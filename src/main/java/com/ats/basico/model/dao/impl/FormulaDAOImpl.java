/*
 * Finds formulas through Criteria. The one query returns the PRICE_REEMBOLSO formula for a given
 * telephony operator and regional.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.FormulaDAO;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.enumeration.TipoFormula;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import org.hibernate.criterion.Order;

public class FormulaDAOImpl<Pojo extends Formula> extends HibernateGenericDAO<Pojo, Long> implements FormulaDAO<Pojo>	{
	
	private static final long serialVersionUID = -4970320575068788510L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaFormulaPriceReembolso(Operadora operadora, RegionalTelefonia regional) {
		// Ordering by id descending with a limit of one picks the match with the highest id. For
		// example, if ids 3 and 7 both match, 7 is returned. No match gives null.
		return (Pojo) criaCriterio().add(new AtsCriterionFactory().igual("tipo", TipoFormula.PRICE_REEMBOLSO)
				.igual("operadoraTelefonia", operadora).igual("regionalTelefonia", regional).criterio()).addOrder(Order.desc("id")).setMaxResults(1).uniqueResult();
	}
	
}
