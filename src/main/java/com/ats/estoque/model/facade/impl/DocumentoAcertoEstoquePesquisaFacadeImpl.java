/*
 * Searches stock adjustment documents with the adjustment BO's own query and paginates the result.
 * When the filter asks for no column ordering, the list is first sorted by version date, newest
 * first.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DocumentoAcertoEstoquePesquisaFacadeImpl<Pojo extends DocumentoAcertoEstoque, ItemPojo extends AcertoEstoque, Filtro extends DocumentoAcertoEstoqueFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> {

	private static final long serialVersionUID = -1969677616003092254L;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// The search is delegated to listaDadosConsulta, so the BO held by the parent must be an
		// AcertoEstoqueBO.
		List<Pojo> lista = ((AcertoEstoqueBO<ItemPojo,Pojo>)getBo()).listaDadosConsulta(filtro);
		
		 // Default sorting applies only when no filter column has both a field name and an
		 // ordering; otherwise the list keeps the order the BO returned.
		 if (!possuiOrdenacao(filtro.getColunas())) {
				Function<DocumentoAcertoEstoque, Date> funcaoOrdenacao = new Function<DocumentoAcertoEstoque, Date>() {
					@Override
					public Date apply(DocumentoAcertoEstoque dado) {
						return dado == null ? null : dado.getVersion();
					}
				};

				// Natural date order with nulls last, then reversed: newest versions come first,
				// and documents with a null version, or null entries, end up at the very start.
				Collections.sort(lista, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacao).reverse());
		 }
		
		return PaginatorUtil.paginate(lista);
	}
	
	/**
	 * True as soon as any column names a non-empty field and has an ordering; a null column list
	 * counts as none.
	 */
	private boolean possuiOrdenacao(List<SearchFilterColumn> colunas) {
		for (SearchFilterColumn column : NullUtil.collectionNotNull(colunas)) {
			if (!NullUtil.isEmpty(column.getCampo()) && column.getOrdenacao() != null) {
				return true;
			}
		}
		return false;
	}
	
}
