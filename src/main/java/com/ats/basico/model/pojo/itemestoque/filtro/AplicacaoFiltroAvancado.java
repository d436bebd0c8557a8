package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.Produto;

/**
 * Filtro avançado da pesquisa de aplicações, pelo produto.
 */
public class AplicacaoFiltroAvancado {

	private Produto produto;

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
}
