/*
 * Declares a Long-keyed data-access contract for DevolucaoPorFornecedorAux records, with one query
 * that returns the records matching a ConsultaDevolucaoPorFornecedorFilter.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.util.List;

public interface DevolucaoPorFornecedorDAO<Pojo extends DevolucaoPorFornecedorAux> extends DAO<Pojo, Long> {

	/**
	 * Returns a list of the base DevolucaoPorFornecedorAux type rather than Pojo.
	 */
	public List<DevolucaoPorFornecedorAux> buscaDevolucoesPorFiltro(ConsultaDevolucaoPorFornecedorFilter filtro);
}
