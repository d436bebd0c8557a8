/*
 * Adds a list of ItemAgregado entries to the inherited search-filter state, so a search can be
 * narrowed by aggregated items. The setter stores the given list reference, including null, and
 * the getter returns it unchanged.
 */
package com.ats.basico.model.bo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class ItemAgregadoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -7047080088807911304L;

	private List<ItemAgregado> itensAgregados;

	public List<ItemAgregado> getItensAgregados() {
		return itensAgregados;
	}

	public void setItensAgregados(final List<ItemAgregado> itensAgregados) {
		this.itensAgregados = itensAgregados;
	}
}
