package com.ats.basico.facade.impl;

import com.ats.basico.facade.FornecedorPesquisaFacade;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class FornecedorPesquisaFacadeImpl<Pojo extends Fornecedor> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements FornecedorPesquisaFacade<Pojo> {

	private static final long serialVersionUID = -4026163780862732L;

	/**
	 * Limits the search to suppliers by a required term, so "mesa" becomes "+tipoClasse: F +( mesa )".
	 * The caller's filter is changed only during the search and its text is restored afterwards.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Paginator<Pojo> listaDados(SearchFilter filtro) {
		//Completa a string com a información de tipo de classe
		return listaDadosComTermo(filtro, " tipoClasse: F");
	}
	


}
