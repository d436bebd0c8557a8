/*
 * Contract that builds a filter and refreshes product ranking with it. Both calls use REQUIRED
 * read-write transactions.
 */
package com.ats.venda.model.facade;

import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RankingProdutoFacade {

	/**
	 * Creating the filter is marked read-write too, not read-only.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	RankingProdutoFilter criaFiltro();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaRanking(final RankingProdutoFilter filtro);
}
