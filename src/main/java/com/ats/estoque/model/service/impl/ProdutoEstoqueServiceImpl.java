/*
 * Answers whether a product already has stock movements by passing it to the injected movement BO.
 * The BO must be set through the setter before the query runs.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.service.validation.ProdutoEstoqueService;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;

public class ProdutoEstoqueServiceImpl implements ProdutoEstoqueService
{
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	/**
	 * Throws ConfigurationException when no BO was injected, so missing wiring shows up at first
	 * use instead of as a NullPointerException.
	 */
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO()
	{
		if(this.movimentoEstoqueBO == null)
			throw new ConfigurationException("O BO de movimentação de estoque não foi configurado corretamente!");
		
		return this.movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO)
	{
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public Boolean existeMovimentoParaProduto(Produto produto)
	{
		return this.getMovimentoEstoqueBO().existeMovimentoItem(produto);
	}
}
