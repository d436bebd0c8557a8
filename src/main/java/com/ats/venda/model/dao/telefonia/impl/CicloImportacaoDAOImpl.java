/*
 * Finds import cycles with a Hibernate Criteria query on five identifying fields, and updates
 * cycles by merging them instead of using the inherited update.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.dao.telefonia.CicloImportacaoDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.util.Collection;

import org.hibernate.Criteria;

public class CicloImportacaoDAOImpl<Pojo extends CicloImportacao>
	extends HibernateGenericDAO<Pojo, Long> implements CicloImportacaoDAO<Pojo> {

	private static final long serialVersionUID = -3435877919900560995L;
	
	@Override
	public Pojo buscaPorCamposCiclo(TipoExtrato tipoExtrato, String codigoAgenteVenda, Quinzena quinzena, Meses mes, Integer ano) {
		
		Criteria criteriaCiclo = getSession().createCriteria(CicloImportacao.class, "ciclo");
		
		// All five fields must match; if several rows still match, the first one the query returns
		// is used, in no guaranteed order.
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igual("ciclo.tipoExtrato", tipoExtrato);
		criterio.igual("ciclo.quinzenaCiclo", quinzena);
		criterio.igual("ciclo.mesCiclo", mes);
		criterio.igual("ciclo.anoCiclo", ano);
		criterio.igual("ciclo.codigoAgenteVenda", codigoAgenteVenda);
		
		criteriaCiclo.add(criterio.criterio());
		
		Collection<Pojo> ciclos = criteriaCiclo.list();
		
		// When nothing matches, a new unsaved CicloImportacao is returned instead of null, so
		// callers of this method never receive null.
		if (NullUtil.isEmpty(ciclos)) {
			
			return (Pojo) new CicloImportacao();
		}
		
		return ciclos.iterator().next();
	}

	/**
	 * The cycle is merged: updating a detached cycle fails in Hibernate's orphan check of its
	 * one-to-one import (loadedState is null for an entity attached by update).
	 */
	@Override
	public void altera(Pojo pojo) {
		merge(pojo);
	}
}
