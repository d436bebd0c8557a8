/*
 * Runs a Lucene-backed bank account search. Before every search, filtrar stores the free-text
 * string for the current view and user, then searches. consultou is true after a search has
 * finished without an exception.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class ContaBancariaPesquisaBeanImpl<Pojo extends ContaBancaria> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean{

	private static final long serialVersionUID = -8219636997761902595L;
	private boolean consultou;
	
	public Boolean getConsultou(){
		return this.consultou;
	}
	
	/**
	 * The flag is set only after filtrar returns normally. An exception goes to the message
	 * service and leaves the flag unchanged.
	 */
	public String executaConsulta() {
		try {
			filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Only consultou is cleared; the search string and its stored copy are kept.
	 */
	public String reiniciaConsulta() {
		try {
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String filtrar() {
		// Storing first means the saved value always matches the search that follows.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
