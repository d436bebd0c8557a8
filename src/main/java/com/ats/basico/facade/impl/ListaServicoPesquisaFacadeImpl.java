package com.ats.basico.facade.impl;

import com.ats.basico.facade.ListaServicoPesquisaFacade;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.Paginator;

public class ListaServicoPesquisaFacadeImpl<Pojo extends ListaServico> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter>
		implements ListaServicoPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 1047951433767029827L;
	
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Limits services to the city of the user's branch, so "abc" becomes "+idCidade: 7 +( abc )". If any
	 * step of the branch-address chain fails, the search runs without that limit. The caller's
	 * filter is changed only during the search and its text is restored afterwards.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Paginator<Pojo> listaDados(SearchFilter filtro) {
		//Completa a string com o ID da cidade da filial
		String termo;
		try {
			termo = " idCidade: " + getAcessoService().getFilial().getEndereco().getCidade().getId();
		} catch (Exception e) {
			return super.listaDados(filtro);
		} 
		//Realiza a pesquisa
		return listaDadosComTermo(filtro, termo);
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O BO de AcessoService não informado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
