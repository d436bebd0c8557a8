/*
 * Declares the kit queries: whether an item is the parent of a kit, the kit of an item, and
 * whether the parent item is among the kit's items.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.model.dao.DAO;

/**
 * Consultas de kits.
 */
public interface KitDAO<Pojo extends Kit> extends DAO<Pojo, Long> {

	boolean isExisteItemPai(Item item);

	Pojo buscaKitPorItem(Item item);

	Boolean itemPaiFazParteDosItens(Item item);
}
