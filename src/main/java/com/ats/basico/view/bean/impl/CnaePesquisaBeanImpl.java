/*
 * Runs a Lucene-backed CNAE search. Before every search, filtrar stores the free-text string for
 * the current view and user, then searches. consultou is true after a search has finished without
 * an exception.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CnaePesquisaBeanImpl<Pojo extends Cnae> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean{

	private static final long serialVersionUID = -7675933318227207512L;
	private boolean consultou;
	
	public Boolean getConsultou(){
		return this.consultou;
	}
	
	/**
	 * consultou is set only when filtrar returns normally. An exception is shown through the
	 * message service and leaves the flag unchanged.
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
	 * Only the flag is reset here; the filter and its stored string stay as they are.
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
		// The string is stored before the inherited search, so the stored value matches the search
		// that is run.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
