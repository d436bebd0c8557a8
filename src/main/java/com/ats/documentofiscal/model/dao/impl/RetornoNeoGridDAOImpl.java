/*
 * Reads RetornoNeoGrid records through Hibernate criteria built on the inherited criaCriterio().
 * One method lists returns awaiting processing; three per-note lookups sort descending and keep
 * one row to find the latest return or processing. Each method builds and runs its own criteria,
 * with no shared state between calls.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.documentofiscal.model.dao.RetornoNeoGridDAO;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.StatusRetornoNeoGrid;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

public class RetornoNeoGridDAOImpl<Pojo extends RetornoNeoGrid> extends HibernateGenericDAO<Pojo, Long>
		implements
			RetornoNeoGridDAO<Pojo> {
	
	private static final long serialVersionUID = 5296368713748146744L;

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaAguardandoProcessamento() {
		// Ordering by id after dataHoraRetorno fixes the order of returns that share a timestamp.
		List<Pojo> retorno = criaCriterio()
					.add(new AtsCriterionFactory()
								.igual("status", StatusRetornoNeoGrid.AGUARDANDO_PROCESSAMENTO)
								.criterio())
					.addOrder(Order.asc("dataHoraRetorno"))
					.addOrder(Order.asc("id"))
					.list();

		return retorno;
	}

	@Override
	public Date ultimaDataProcessamentoRetornoNota(Long idNota) {
		// The projection yields only the date, or null when the note has no processed return;
		// setMaxResults(1) keeps uniqueResult to one row.
		return (Date) criaCriterio()
				.add(new AtsCriterionFactory().igual("nota.id", idNota)
						.naoNulo("dataProcessamento").criterio())
				.setProjection(Projections.property("dataProcessamento"))
				.addOrder(Order.desc("dataProcessamento")).setMaxResults(1)
				.uniqueResult();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Pojo ultimoProcessamentoRetornoNota(Long idNota) {
		// Same filter and ordering as the previous method, but returns the whole entity.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("nota.id", idNota)
						.naoNulo("dataProcessamento").criterio())
				.addOrder(Order.desc("dataProcessamento")).setMaxResults(1)
				.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo ultimoRetornoNota(Long idNota) {
		// Returns not yet processed also count here, since only dataHoraRetorno orders the rows.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("nota.id", idNota).criterio())
				.addOrder(Order.desc("dataHoraRetorno")).setMaxResults(1)
				.uniqueResult();
	}

}
