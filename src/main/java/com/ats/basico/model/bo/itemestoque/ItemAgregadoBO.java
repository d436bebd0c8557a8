/*
 * Aggregated-item contract: finds the ItemAgregado origin for an item.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.model.bo.BO;

public interface ItemAgregadoBO<Pojo extends ItemAgregado> extends BO<Pojo> {

	/**
	 * The return type is the concrete ItemAgregado, not Pojo.
	 */
	ItemAgregado itemListaAgregadoOrigem(Item item);

}
