/*
 * Declares one operation that takes ItemPlanilhaGed items and a Boolean gravar flag, and returns a
 * collection of that item type.
 */
package com.ats.venda.service.telefonia;

import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;

import java.util.Collection;

public interface ImportacaoStatusGedService {

	Collection<ItemPlanilhaGed> importaStatusGed(Collection<ItemPlanilhaGed> lista, Boolean gravar);

}
