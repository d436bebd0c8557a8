/*
 * Declares two stock-movement queries driven by the same movement filter: a previous stock figure
 * and a total of the filtered movements, both in read-write transactions.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;

import org.springframework.transaction.annotation.Transactional;

public interface MovimentoEstoqueConsultaFacade<Filtro extends MovimentoEstoqueFilter> {

	@Transactional(readOnly = false)
	public Double calculaEstoqueAnterior(Filtro filtro);

	@Transactional(readOnly = false)
	public TotalMovimentacaoEstoque totalizaMovimentacao(Filtro movimentoFilter);
}
