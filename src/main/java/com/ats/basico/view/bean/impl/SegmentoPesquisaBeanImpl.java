/*
 * Runs Lucene-backed searches over segmento records and tracks whether one has completed, which
 * the view reads through getConsultou. reiniciaConsulta clears that state.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class SegmentoPesquisaBeanImpl<Pojo extends Segmento> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 8099349927192669991L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}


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
		
			// The search string is stored for this view name and user id before the inherited
			// filtrar runs; if storing throws, the search is skipped.
			getCadastroFacade().preservarFiltro(getNomeView(), 
							getFiltro().getStringPesquisa(), 
							getAcessoService().getIdUsuario());

			return super.filtrar();
	}
	
}
