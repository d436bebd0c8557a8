/*
 * Reads branch goals in two ways. RetornaMetaTelefonia copies the first row matching a filter's
 * branch and month into a new MetasPorFilial. buscaGrupo loads a group by id and fills its summary
 * fields from its items, or falls back to the base lookup by object.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGroupedDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.telefonia.model.dao.MetasPorFilialDAO;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoMetasPorFilial;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;

import java.util.List;

import org.hibernate.criterion.Order;

public class MetasPorFilialDAOImpl<Pojo extends Persistent> extends HibernateGroupedDAO<MetasPorFilial, AgrupamentoMetasPorFilial, Long>
	implements MetasPorFilialDAO<MetasPorFilial, AgrupamentoMetasPorFilial> {

    private static final long serialVersionUID = -2282708974551427398L;

	@Override
	public MetasPorFilial RetornaMetaTelefonia(RelatorioMetasTelefoniaFilter filtro){
		
		// Branch and month both come from the filter through dentre; rows are then sorted by
		// filial, so the row copied below is the first in that order.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.dentre("filial", filtro.getFilial())
			.dentre("mesAno", filtro.getMesAno());
		
		Order[] ordem = { Order.asc("filial") };

		List<MetasPorFilial> lista = listaPorCriterio(0, ordem, crit.criterios());
		
		// A new object is built even when nothing matches, so callers get an empty MetasPorFilial,
		// never null, and the result carries no id of the stored row.
		MetasPorFilial meta = new MetasPorFilial();
		
		// copia apenas a primeira meta encontrada
		for (MetasPorFilial m : lista) {
			meta.setFilial(m.getFilial());
			meta.setMesAno(m.getMesAno());
			meta.setHab_BandaLarga(m.getHab_BandaLarga());
			meta.setHab_Controle(m.getHab_Controle());
			meta.setHab_PrePago(m.getHab_PrePago());
			meta.setHab_SobMedida(m.getHab_SobMedida());
			meta.setHab_Recarga(m.getHab_Recarga());
			meta.setHab_Faturamento(m.getHab_Faturamento());

			meta.setPort_BandaLarga(m.getPort_BandaLarga());
			meta.setPort_Controle(m.getPort_Controle());
			meta.setPort_PrePago(m.getPort_PrePago());
			meta.setPort_SobMedida(m.getPort_SobMedida());
			meta.setPort_Recarga(m.getPort_Recarga());
			meta.setPort_Faturamento(m.getPort_Faturamento());
			break;
		}
		
		return meta;
	}

	/**
	 * Overrides the base hook with a no-op, so nothing is adjusted on a group before it is
	 * written.
	 */
	@Override
	protected void preparaGravacao(AgrupamentoMetasPorFilial grupo) {
		// neste não é preciso
	}

	@Override
	public AgrupamentoMetasPorFilial buscaGrupo(AgrupamentoMetasPorFilial pojo) {
		AgrupamentoMetasPorFilial grupo = new AgrupamentoMetasPorFilial();
		// A group without an id cannot be loaded by key, so it goes straight to
		// buscaGrupoComoObjeto.
		if (pojo.getId() != null){
			grupo = super.buscaGrupo(pojo.getId());
			if (grupo != null) {
				// Each item overwrites the target fields, so the values of the last item in
				// getItens() remain. A group with no items keeps these fields unset.
				for (MetasPorFilial item : grupo.getItens()) {
					// The month range starts from whatever mesAnoIni and mesAnoFim the loaded
					// group already holds; only null values are replaced outright.
					grupo.setFilial(item.getFilial());
					// The period runs from the earliest to the latest month among the items.
					if (grupo.getMesAnoIni() == null || item.getMesAno().compareTo(grupo.getMesAnoIni()) < 0)
						grupo.setMesAnoIni(item.getMesAno());
					// With items dated March, January and May, mesAnoIni goes March then January
					// and mesAnoFim March then May; every item needs a non-null mesAno for
					// compareTo.
					if (grupo.getMesAnoFim() == null || item.getMesAno().compareTo(grupo.getMesAnoFim()) > 0)
						grupo.setMesAnoFim(item.getMesAno());
					grupo.setHab_BandaLarga(item.getHab_BandaLarga());
					grupo.setHab_Controle(item.getHab_Controle());
					grupo.setHab_PrePago(item.getHab_PrePago());
					grupo.setHab_SobMedida(item.getHab_SobMedida());
					grupo.setHab_Recarga(item.getHab_Recarga());
					grupo.setHab_Faturamento(item.getHab_Faturamento());

					grupo.setPort_BandaLarga(item.getPort_BandaLarga());
					grupo.setPort_Controle(item.getPort_Controle());
					grupo.setPort_PrePago(item.getPort_PrePago());
					grupo.setPort_SobMedida(item.getPort_SobMedida());
					grupo.setPort_Recarga(item.getPort_Recarga());
					grupo.setPort_Faturamento(item.getPort_Faturamento());
				}
			} else {
				// When no stored group has this id, the lookup falls back to matching the object
				// itself.
				grupo = super.buscaGrupoComoObjeto(pojo);
			}	
		} else {
			grupo = super.buscaGrupoComoObjeto(pojo);
		}
		return grupo;
	}
}
