/*
 * Manages note numbers per branch and series: lookup of one number, the lowest RETORNADO number, a
 * repeat check and bulk deletion, each built from AtsCriterionFactory conditions.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.dao.NumeroNotaDAO;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.documentofiscal.model.pojo.enumeration.StatusNumeroNota;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.criterion.Order;

public class NumeroNotaDAOImpl<Pojo extends NumeroNota> extends HibernateGenericDAO<Pojo, Long> implements NumeroNotaDAO<Pojo> {

	private static final long serialVersionUID = -3022366437052621170L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(Filial filial, String serie, String numero) {

		List<Pojo> lista = listaPorCriterio( new AtsCriterionFactory()
				.igual("filial", filial)
				.igual("serie", serie)
				.igual("numeroNota",numero)
				.criterios()
		);
		
		// The criteria carry no order, so if several rows match, which one is returned is not
		// fixed. An empty result gives null.
		return NullUtil.isEmpty(lista) ? null : lista.iterator().next();
	}

	@Override
	public Pojo minimoDisponivel(Filial filial, String serie) {
		AtsCriterionFactory crit = new AtsCriterionFactory() 
		.igual("filial", filial)
		.igual("serie", serie)
		.igual("status", StatusNumeroNota.RETORNADO);
		
		// Ascending numeroNota order puts the lowest returned number first; the result is null
		// when no number has that status.
		List<Pojo> lista = listaPorCriterio(1, new Order[] { 
										  Order.asc("numeroNota")
										}, crit.criterios() );
		
		return NullUtil.isEmpty(lista) ? null : lista.iterator().next();
	}

	@Override
	public void exclui(Filial filial, String serie) {
		List<Pojo> list = listaPorCriterio( 
				new AtsCriterionFactory() 
				.igual("filial", filial)
				.igual("serie", serie)
				.criterios()
		);
		
		// After every number of the series is loaded, each record is deleted separately through
		// the inherited exclui.
		for( Pojo pojo : list ) {
			exclui(pojo);
		}
	}

	@Override
	public boolean isNumeroRepetido(Pojo pojo) {
		// The criteria have no id condition, so a stored pojo matches its own row.
		return verificaExistencia( 
				new AtsCriterionFactory() 
				.igual("filial", pojo.getFilial())
				.igual("serie", pojo.getSerie())
				.igual("numeroNota",pojo.getNumeroNota())
				.criterios()
		);
	}
}
