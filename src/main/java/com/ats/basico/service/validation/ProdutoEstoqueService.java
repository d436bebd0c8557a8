/*
 * Contract for asking whether any stock movement exists for a product.
 */
package com.ats.basico.service.validation;

import com.ats.basico.model.pojo.itemestoque.Produto;

public interface ProdutoEstoqueService {

	public Boolean existeMovimentoParaProduto(Produto produto);
	
}
