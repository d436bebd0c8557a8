/*
 * Extends the shared search filter with a list of ItemSimilar entries a search can match against.
 * Its serialVersionUID has the same value as ItemAgregadoFilter's.
 */
package com.ats.basico.model.bo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class ItemSimilarFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -7047080088807911304L;

	private List<ItemSimilar> itensSimilares;

	public void setItensSimilares(final List<ItemSimilar> itensSimilares) {
		this.itensSimilares = itensSimilares;
	}

	public List<ItemSimilar> getItensSimilares() {
		return itensSimilares;
	}
}
