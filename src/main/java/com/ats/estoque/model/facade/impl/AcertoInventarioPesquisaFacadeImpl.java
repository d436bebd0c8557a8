/*
 * Lucene-backed search facade for inventory adjustments with a plain SearchFilter. It adds status
 * change and validation calls that forward to the AcertoInventarioBO taken from the base class.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.facade.AcertoInventarioPesquisaFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

import java.util.List;

public class AcertoInventarioPesquisaFacadeImpl<Pojo extends AcertoInventario> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements AcertoInventarioPesquisaFacade<Pojo> {

	/**
	 * Public here but protected in the registration facade. Both cast getBo() the same way, so
	 * both facades need an AcertoInventarioBO configured.
	 */
	public AcertoInventarioBO<AcertoInventario> getAcertoInventarioBO() {
		return (AcertoInventarioBO<AcertoInventario>) getBo();
	}

	@Override
	public void alteraStatusInventario(Pojo acertoInventario, boolean statusParaGerado) {
		getAcertoInventarioBO().alteraStatusInventario(acertoInventario, statusParaGerado);

	}

	@Override
	public void executaValidacoes(Pojo acertoInventario, String operacao, List<InventarioEstoque> relacoes) {
		getAcertoInventarioBO().executaValidacoes(acertoInventario, operacao, relacoes);
	}

}
