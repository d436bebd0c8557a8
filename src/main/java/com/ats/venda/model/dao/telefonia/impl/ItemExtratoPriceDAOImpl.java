/*
 * Fetches price statement items that have a given status and belong to a cycle's import, using a
 * Criteria on the entity aliased ItemExtrato.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.venda.model.dao.telefonia.ItemExtratoPriceDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

import java.util.Collection;

import org.hibernate.Criteria;

public class ItemExtratoPriceDAOImpl<Pojo extends ItemExtratoPrice>
	extends HibernateGenericDAO<Pojo, Long>
	implements ItemExtratoPriceDAO<Pojo>
{

	public Collection<Pojo> buscaPorStatusItemExtrato(
			StatusItemExtrato statusItemExtrato, CicloImportacao ciclo
	) {
		// cria o Criteria
		Criteria crit =
				this.getSession().createCriteria(ItemExtratoPrice.class, "ItemExtrato");
		// Monta os critérios
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igual("ItemExtrato.statusItemExtrato", statusItemExtrato);
		// The cycle is matched through its statement import, compared with the item's
		// importacaoExtratoPrice association.
		criterio.igual("ItemExtrato.importacaoExtratoPrice", ciclo.getImportacaoExtrato());
		crit.add(criterio.criterio());
		
		// Returns the matching rows as an unchecked list typed to Pojo.
		return crit.list();
	}

}
