package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;

import java.util.List;

/**
 * Interface da DAO generica do bean ColecaoProduto.
 */
public interface ColecaoProdutoDAO<Pojo extends ColecaoProduto> {
	/**
	 * Lista colecoes ativas
	 * @return A lista de colecoes ativas
	 */
	public List<Pojo> buscaAtivos();
}
