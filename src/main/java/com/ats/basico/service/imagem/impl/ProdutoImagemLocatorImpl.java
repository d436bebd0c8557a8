/*
 * Finds a product's picture for the generic image service. carregaImagem accepts only the "codigo"
 * filter, looks the product up by that code through the product BO, and returns its first photo.
 * It returns null when no product matches or the product has no photos. ultimaModificacao passes
 * the filter value straight to the BO's photo-date lookup without checking the filter type. Both
 * reach the BO through getProdutoBO, so setProdutoBO must be called first, or a
 * ConfigurationException is thrown.
 */
package com.ats.basico.service.imagem.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemLocator;
import com.ats.framework.util.NullUtil;

import java.security.InvalidParameterException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação do serviço de localização de imagens de produtos para o
 * serviço genérico de imagens.
 */
public class ProdutoImagemLocatorImpl implements ImagemLocator {

	/* LOG */
	private static final Logger logger = LoggerFactory.getLogger(ProdutoImagemLocatorImpl.class);
	
	
	/* ATRIBUTOS */
	private ProdutoBO<Produto> produtoBO;
	
	
	/* MÉTODOS */
	@Override
	public Date ultimaModificacao(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais) {
		return getProdutoBO().ultimaModificacaoFoto(valorFiltro);
	}

	@Override
	public Imagem carregaImagem(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais) {
		logger.debug("Entrando em carregaImagem({}, {}, {}, {})", origem, tipoFiltro, valorFiltro, parametrosAdicionais);
		Produto produto;
		
		// Any other filter type, null included, is rejected before the BO is called.
		if (!"codigo".equals(tipoFiltro)) {
			throw new InvalidParameterException("Tipo de filtro não suportado: " + tipoFiltro);
		} else {
			produto = getProdutoBO().buscaPeloCodigo(valorFiltro);
		
			if (produto == null) {
				logger.debug("Produto não encontrado.");
				return null;
			} else if (NullUtil.isEmpty(produto.getFotos())) {
				logger.debug("Produto sem fotos.");
				return null;
			} else {
				logger.debug("Foto retornada.");
				// Which photo is "first" depends on the iteration order of the collection returned
				// by getFotos.
				return produto.getFotos().iterator().next();
			}
		}
	}

	
	/* GETTERS + SETTERS */

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
	
}
