/*
 * Runs Lucene-backed searches over rota records and keeps in consultou whether a search finished.
 * filtrar saves the search string under the view name and user id before it delegates to the
 * inherited search.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class RotaPesquisaBeanImpl<Pojo extends Rota> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 496256136150936169L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}


	/**
	 * consultou turns true only when filtrar returns normally. Exceptions are passed to the
	 * message service, and returning null keeps JSF on the same view.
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
