/*
 * Declares one lookup, beside the generic Long-keyed DAO, of the stock records tied to a
 * fiscal-note item.
 */
package com.ats.estoque.model.dao;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.ItemNotaEstoque;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface ItemNotaEstoqueDAO<Pojo extends ItemNotaEstoque> extends DAO<Pojo, Long> {
	public Collection<Pojo> buscaPorItem(ItemNota item);
}
