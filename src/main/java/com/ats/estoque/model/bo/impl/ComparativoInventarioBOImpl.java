/*
 * Supplies paged inventory-comparison data by sending the paging request to the inventory DAO
 * instead of the generic search.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.ComparativoInventarioBO;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class ComparativoInventarioBOImpl <Pojo extends ComparativoInventario> extends GenericBO<Pojo, Long>
		implements ComparativoInventarioBO<Pojo> {

	private static final long serialVersionUID = 4920987769926031502L;

	/**
	 * Assumes the injected DAO is an InventarioDAO and the filter a ComparativoInventarioFilter,
	 * since both are cast; inicial and maximo pass through unchanged as the page start and page
	 * size.
	 */
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {
		return ((InventarioDAO) getDao()).buscaDadosComparativoInventario((ComparativoInventarioFilter)filtro, inicial, maximo);
	}
}
