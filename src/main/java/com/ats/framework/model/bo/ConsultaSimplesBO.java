package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Filter;

import java.util.Collection;

/**
 * Overloads drop the filter and then the paging. ordem is an array of ordering strings, and
 * primeiro and maximo bound one page.
 */
public interface ConsultaSimplesBO<T> {
	/**
	 * Busca os dados ordenados.
	 * 
	 * @param filtro
	 * @param ordem
	 * @param primeiro
	 * @param maximo
	 * @return
	 */
	public Collection<T> buscaOrdenada(Filter filtro, String[] ordem, int primeiro, int maximo);

	/**
	 * Busca os dados ordenados.
	 * 
	 * @param filtro
	 * @param ordem
	 * @return
	 */
	public Collection<T> buscaOrdenada(Filter filtro, String[] ordem);

	/**
	 * Busca os dados ordenados.
	 * 
	 * @param ordem
	 * @param primeiro
	 * @param maximo
	 * @return
	 */
	public Collection<T> buscaOrdenada(String[] ordem, int primeiro, int maximo);

	/**
	 * Busca os dados ordenados.
	 * 
	 * @param ordem
	 * @return
	 */
	public Collection<T> buscaOrdenada(String[] ordem);

	/**
	 * Busca os dados ordenados.
	 * 
	 * @return
	 */
	public Collection<T> buscaOrdenada();
}
