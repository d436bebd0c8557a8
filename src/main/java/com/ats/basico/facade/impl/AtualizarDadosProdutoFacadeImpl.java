/*
 * Applies a CEST and, for products with an IPI CST, an IPI classification to a set of products
 * chosen by code. Codes are handled in chunks. Each chunk is loaded through the product BO, and
 * each product is initialized for display, updated in memory and saved only if something changed.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.AtualizarDadosProdutosFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementação do Facade para atulização de dados do produto.
 */
public class AtualizarDadosProdutoFacadeImpl implements AtualizarDadosProdutosFacade {

	private ProdutoBO<Produto> produtoBO;

	@Override
	public void atualizarProdutos(Collection<String> codigosProdutos, Cest cest, EnquadramentoIPI enquadramentoIPI) {

		// Lists.partition splits 4500 codes into chunks of 2000, 2000 and 500. An empty collection
		// gives no chunks, so nothing is read or saved.
		List<List<String>> produtosPaginados = Lists.partition(new ArrayList<String>(codigosProdutos), 2000);

		for (List<String> listaProds : produtosPaginados) {

			Collection<Produto> produtos = getProdutoBO().buscaPelosCodigos(listaProds);
			// A chunk with no matching products aborts the call with ValidationException, and
			// products from earlier chunks have already been passed to the BO.
			if (NullUtil.isEmpty(produtos))
				throw new ValidationException("Nenhum produto encontrado.");

			boolean alterado;
			for (Produto produto : produtos) {

				getProdutoBO().inicializaParaExibicao(produto);
				alterado = false;
				
				// The IPI classification goes only to products whose tax data carries a non-empty
				// IPI CST, while the CEST below goes to every product.
				if (!NullUtil.isEmpty(produto.getImposto().getCstIPI())) {
					if (enquadramentoIPI != null) {
						produto.setEnquadramentoIPI(enquadramentoIPI);
						alterado = true;
					}
				} 
				
				if (cest != null) {
					produto.setCest(cest);
					alterado = true;
				}
				
				// When both cest and enquadramentoIPI are null, no product is saved.
				if (alterado) {
					getProdutoBO().alteraAtualizacaoDadosProd(produto);
				}
			}
		}
	}

	// =========================================
	// Getters & Setters
	// =========================================

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
}
