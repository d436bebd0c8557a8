/*
 * Runs Lucene-backed searches over profissional records and tracks in consultou whether a search
 * completed; each search first saves the typed search string for this view and user.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class ProfissionalPesquisaBeanImpl<Pojo extends Profissional> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 7329497097392325391L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}


	/**
	 * The flag is set only if filtrar does not throw, and failures go to the message service.
	 * Returning null keeps JSF on the current view.
	 */
	public String executaConsulta(){
		try {
			filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public String reiniciaConsulta(){
		try {
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		
			getCadastroFacade().preservarFiltro(getNomeView(), 
							getFiltro().getStringPesquisa(), 
							getAcessoService().getIdUsuario());

			return super.filtrar();
	}
	
}
