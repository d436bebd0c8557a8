/*
 * Declares actions for the stock-transfer search. Deletion runs in a REQUIRED write transaction,
 * and two read-only checks cover origin changes and goods-dispatch links.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.filtro.TransferenciaEstoqueFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEstoquePesquisaFacade<Pojo extends TransferenciaEstoque, Filtro extends TransferenciaEstoqueFilter> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void exclui(Pojo pojo);

	@Transactional(readOnly = true)
	public void permiteAlterarOrigem(Pojo pojo);

	@Transactional(readOnly = true)
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo);

	/**
	 * The same dispatch-membership question as in the entry facade, also in a read-write REQUIRED
	 * transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean pertenteDespachoMercadoria(Pojo pojo);

}
