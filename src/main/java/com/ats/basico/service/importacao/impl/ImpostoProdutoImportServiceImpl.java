/*
 * Import service for ImpostoProduto whose preparation step does nothing, so imported taxes pass to
 * AbstractImportService unchanged. It holds a ModificationBO that only its getter exposes. The
 * getter throws ConfigurationException when setImpostoProdutoBO was never called.
 */
package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.service.importacao.ImpostoProdutoImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.impl.AbstractImportService;

public class ImpostoProdutoImportServiceImpl<Pojo extends ImpostoProduto>
	extends AbstractImportService<Pojo>	implements ImpostoProdutoImportService<Pojo> {

	/* ATRIBUTOS */
	private ModificationBO<Pojo> impostoProdutoBO;
	
	
	/* MÉTODOS */
	@Override
	public void preparaParaImportacao(Pojo imposto) {}

	
	/* GETTERS + SETTERS */

	/**
	 * @return the impostoProdutoBO
	 */
	public ModificationBO<Pojo> getImpostoProdutoBO() {
		// Failing here reports missing wiring as a configuration error instead of a later
		// NullPointerException.
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos de produto não informado.");
		}
		return impostoProdutoBO;
	}

	/**
	 * @param impostoProdutoBO the impostoProdutoBO to set
	 */
	public void setImpostoProdutoBO(ModificationBO<Pojo> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

}
