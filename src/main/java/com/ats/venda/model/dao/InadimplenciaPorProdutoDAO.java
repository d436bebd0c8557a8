/*
 * Declares a Long-keyed data-access contract for InadimplenciaPorProduto, with one report query
 * that returns raw Object[] rows.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

import java.util.Collection;

public interface InadimplenciaPorProdutoDAO<Pojo extends InadimplenciaPorProduto> extends DAO<Pojo, Long> {

	/**
	 * Takes offset and limit integers alongside the filter to bound the rows returned, and each
	 * row's columns are positional.
	 */
	Collection<Object[]> buscaDadosConsultaInadimplencia(InadimplenciaPorProdutoRelatorioFilter filtro, int offset, int limit);

}
