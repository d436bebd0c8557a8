package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.TransferenciaEstoquePesquisaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.filtro.TransferenciaEstoqueFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneAlteravelManutencaoBean;

/**
 * Lista das transferências de estoque: o Alterar só abre a transferência em aberto que não é de um despacho de mercadoria
 * (as verificações da fachada da pesquisa).
 */
public class TransferenciaEstoquePesquisaBeanImpl<Pojo extends TransferenciaEstoque, Filtro extends SearchFilter> extends GenericPesquisaSemLuceneAlteravelManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 3570914562031258126L;

	@Override
	@SuppressWarnings("unchecked")
	protected void validaPermissaoAlteracao() {
		TransferenciaEstoquePesquisaFacade<TransferenciaEstoque, TransferenciaEstoqueFilter> facade = (TransferenciaEstoquePesquisaFacade<TransferenciaEstoque, TransferenciaEstoqueFilter>) (Object) getFacade();
		facade.permiteAlterarOrigem(getPojoSelecionado());
		facade.validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(getPojoSelecionado());
	}
}
