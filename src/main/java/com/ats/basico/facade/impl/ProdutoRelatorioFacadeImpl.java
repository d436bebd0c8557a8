/*
 * Exposes three product control settings to reporting: serial control, lot control and product
 * write-off. Each getter casts the inherited BO to ProdutoBO and returns its value unchanged; the
 * class holds no state of its own.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProdutoRelatorioFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ProdutoRelatorioFacadeImpl<Pojo extends Produto> extends GenericCadastroFacade<Pojo> implements ProdutoRelatorioFacade {

	@Override
	public Boolean getControlaSerial() {
		return ((ProdutoBO<Pojo>)getBo()).getControlaSerial();
	}

	@Override
	public Boolean getControlaLote() {
		return ((ProdutoBO<Pojo>)getBo()).getControlaLote();
	}

	@Override
	public Boolean getBaixarProduto() {
		return ((ProdutoBO<Pojo>)getBo()).getBaixarProduto();
	}

}
