/*
 * Search-side facade for inventory adjustments over Lucene search with a plain SearchFilter,
 * repeating the status change and validation signatures of the registration facade.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcertoInventarioPesquisaFacade<Pojo extends AcertoInventario> extends PesquisaLuceneFacade<Pojo, SearchFilter>
{
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void alteraStatusInventario(Pojo acertoInventario, boolean statusParaGerado);

	/**
	 * Carries no transactional annotation, unlike the status change above.
	 */
	public void executaValidacoes(Pojo acertoInventario, String operacao, List<InventarioEstoque> relacoes);
}
