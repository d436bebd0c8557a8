/*
 * Runs a Lucene-backed CST search. filtrar stores the free-text string for the current view and
 * user before searching. consultou is true after a search has finished without an exception.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.CST;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class CstPesquisaBeanImpl <Pojo extends CST>extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean{

	private static final long serialVersionUID = -1792414092567752635L;
	private boolean consultou;
	
	public Boolean getConsultou(){
		return this.consultou;
	}
	
	/**
	 * The flag changes only after filtrar returns normally. Exceptions go to the message service
	 * and leave the flag as it was.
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
	 * Only consultou is cleared; the filter and the stored string are left unchanged.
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
		// The string is stored before the inherited search so the saved value matches this search.
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
