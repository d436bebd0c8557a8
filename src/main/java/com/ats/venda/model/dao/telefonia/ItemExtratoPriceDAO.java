/*
 * Declares one query returning price extract items in a given status within an import cycle, with
 * the same signature as the commission extract lookup.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

import java.util.Collection;

public interface ItemExtratoPriceDAO<Pojo extends ItemExtratoPrice> extends DAO<Pojo, Long> {

	Collection<Pojo> buscaPorStatusItemExtrato(StatusItemExtrato statusItemExtrato, CicloImportacao cicloImportacao);
	
}
