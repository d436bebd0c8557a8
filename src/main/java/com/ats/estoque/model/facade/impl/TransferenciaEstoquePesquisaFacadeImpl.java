/*
 * Search facade for stock transfers that, beyond the inherited non-Lucene search, routes deletion,
 * the origin-change check, the dispatch alteration/exclusion check and the dispatch-origin query
 * to the inherited BO cast to TransferenciaEstoqueBO.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.facade.TransferenciaEstoquePesquisaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.filtro.TransferenciaEstoqueFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.NullUtil;

public class TransferenciaEstoquePesquisaFacadeImpl<Pojo extends TransferenciaEstoque, Filtro extends TransferenciaEstoqueFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements TransferenciaEstoquePesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 2587002787127830563L;

	@Override
	public void exclui(Pojo pojo) {
		// Deletion goes through the transfer BO's exclui in place of the inherited behaviour, with
		// no exception translation.
		getTransferenciaEstoqueBO().exclui(pojo);
	}

	@Override
	public void permiteAlterarOrigem(final Pojo pojo) {
		getTransferenciaEstoqueBO().permiteAlterarOrigem(pojo);
	}

	@Override
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(final Pojo pojo) {
		getTransferenciaEstoqueBO().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
	}

	@Override
	public boolean pertenteDespachoMercadoria(final Pojo pojo) {
		// Converts through NullUtil.booleanNotNull because direct unboxing of a null Boolean would
		// throw.
		return NullUtil.booleanNotNull(getTransferenciaEstoqueBO().pertenteDespachoMercadoria(pojo));
	}

	@SuppressWarnings("unchecked")
	private TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		return (TransferenciaEstoqueBO<TransferenciaEstoque>) getBo();
	}
}
