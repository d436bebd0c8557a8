/*
 * Similar-item contract: the list entry for an item and a membership check.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.model.bo.BO;

public interface ItemSimilarBO<Pojo extends ItemSimilar> extends BO<Pojo> {

	/**
	 * Both methods take a plain Item, not Pojo.
	 */
	Pojo itemListaSimilar(Item item);

	boolean contemLista(Item item);

}
