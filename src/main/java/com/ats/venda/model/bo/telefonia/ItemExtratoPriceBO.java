/*
 * Contract for price statement items. To the generic BO it adds one query that selects items by
 * status within a given import cycle.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

import java.util.Collection;

public interface ItemExtratoPriceBO<Pojo extends ItemExtratoPrice> extends BO<Pojo> {
    
    Collection<Pojo> buscaPorStatusItemExtrato(StatusItemExtrato status, CicloImportacao ciclo);
}
