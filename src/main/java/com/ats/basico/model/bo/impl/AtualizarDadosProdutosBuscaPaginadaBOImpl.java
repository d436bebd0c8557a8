/*
 * Feeds a paged screen with product data rows. It asks the injected ProdutoBO for the update data
 * matching the filter and wraps the whole result in a Paginator.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.framework.model.bo.BuscaPaginadaBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

public class AtualizarDadosProdutosBuscaPaginadaBOImpl<Pojo extends DadosProduto> implements BuscaPaginadaBO<DadosProduto> {

	/**
	 * Injected through the setter. It stays null until setProdutoBO is called.
	 */
	private ProdutoBO<Produto> produtoBO;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<DadosProduto> buscaDadosOrdenadosParaPaginacao(SearchFilter filter, int first, int pageSize) {
		// first and pageSize are not used, so the full result is paginated in memory. The filter
		// must be an AtualizarDadosProdutosFilter, or the cast throws ClassCastException.
		return PaginatorUtil.paginate(getProdutoBO().buscaDadosAtualizacaoProdutos((AtualizarDadosProdutosFilter) filter));
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		return produtoBO;
	}



}
