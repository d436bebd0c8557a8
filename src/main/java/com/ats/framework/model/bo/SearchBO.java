package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

/**
 * busca takes no paging arguments: it receives only the SearchFilter and returns a Paginator.
 */
public interface SearchBO<T> {
	/**
	 * Busca um Paginator.
	 * 
	 * @param filtro
	 * @return
	 */
	public Paginator<T> busca(SearchFilter filtro);
}
