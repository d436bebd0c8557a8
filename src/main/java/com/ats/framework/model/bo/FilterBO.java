/*
 * Takes a filter and returns nothing, so any changes land in that filter.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Filter;

public interface FilterBO<Filtro extends Filter> {
	public void preencheDefaultsFiltro(Filtro filtro);
}
