/*
 * Runs a Lucene-backed CSOSN search. filtrar stores the free-text string for the current view and
 * user before searching. consultou is true after a search has finished without an exception.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CsosnPesquisaBeanImpl<Pojo extends CSOSN> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -9115484011631431204L;
	private boolean consultou;
	
	public Boolean getConsultou(){
		return this.consultou;
	}
	
	/**
	 * consultou becomes true only when filtrar returns normally. An exception is shown to the user
	 * and leaves the flag as it was.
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
	 * Resets only the flag; the filter and the stored search string are kept.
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
		// Storing comes before the inherited search so the saved string matches the one searched.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
