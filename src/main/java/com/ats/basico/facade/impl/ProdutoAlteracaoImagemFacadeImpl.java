/*
 * Stores a new picture for a product looked up by its code. The product BO loads the product and
 * prepares it for display, a blank FotoProduto is added when the product has no photos, and the
 * image service fills the first photo from the stream. The BO then saves and flushes the product.
 * Both collaborators are set through setters, and their getters throw ConfigurationException while
 * unset.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProdutoAlteracaoImagemFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.InputStream;

public class ProdutoAlteracaoImagemFacadeImpl implements ProdutoAlteracaoImagemFacade {

	private ImagemService<Imagem> imagemService;
	private ProdutoBO<Produto> produtoBO;

	@Override
	public void atualizaImagem(String codigoProduto, InputStream dadosImagem) {
		// An unknown code yields null here, and the method stops with a ValidationException before
		// anything is changed.
		Produto produto = getProdutoBO().buscaPeloCodigo(codigoProduto);
		
		if (produto == null) {
			throw new ValidationException("Produto não informado.");
		}

		// Display preparation happens before the photos are read, so the emptiness check below
		// sees the photos the BO made available.
		getProdutoBO().inicializaParaExibicao(produto);

		if (NullUtil.isEmpty(produto.getFotos())) {
			produto.setFotos(CollectionUtil.setOf(new FotoProduto()));
		}
		
		// With several photos, the one filled is whichever the set's iterator returns first.
		FotoProduto foto = produto.getFotos().iterator().next();
		getImagemService().preenche(foto, dadosImagem);

		// The product is saved with its filled photo and then flushed, so the change is pushed out
		// before the method returns.
		getProdutoBO().altera(produto);
		((FlushingBO<?>)getProdutoBO()).flush();
	}

	/**
	 * Called on every use rather than cached, so a missing injection fails at the first call with
	 * a configuration error instead of a NullPointerException.
	 */
	public ImagemService<Imagem> getImagemService() {
		if (imagemService == null) {
			throw new ConfigurationException("Serviço de imagens não informdo.");
		}
		return imagemService;
	}

	public void setImagemService(ImagemService<Imagem> imagemService) {
		this.imagemService = imagemService;
	}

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
