/*
 * Business object for price extract items. Besides the generic operations, it lists items by
 * import status within an import cycle, passing the search to the DAO.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.venda.model.bo.telefonia.ItemExtratoPriceBO;
import com.ats.venda.model.dao.telefonia.ItemExtratoPriceDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

import java.util.Collection;

/**
 * Implementação de item de extrato de price.
 * 
 * @param <Pojo> item de extrato de price.
 */
public class ItemExtratoPriceBOImpl<Pojo extends ItemExtratoPrice> extends GenericBO<Pojo, Long> implements ItemExtratoPriceBO<Pojo> {

	@Override
	public Collection<Pojo> buscaPorStatusItemExtrato(StatusItemExtrato statusItemExtrato, CicloImportacao ciclo) {
		// Works only when the injected DAO is an ItemExtratoPriceDAO, because of the cast.
		// Otherwise it throws ClassCastException.
		return ((ItemExtratoPriceDAO) getDao()).buscaPorStatusItemExtrato(statusItemExtrato, ciclo);
	}

}
