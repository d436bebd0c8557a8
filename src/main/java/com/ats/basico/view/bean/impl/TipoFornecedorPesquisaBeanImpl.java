/*
 * Search bean for supplier types that saves each search string for the current view and user
 * before running the inherited filter. The consultou flag tells the view whether a search has been
 * run: executaConsulta sets it and reiniciaConsulta clears it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class TipoFornecedorPesquisaBeanImpl<Pojo extends TipoFornecedor> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -7744798971285138668L;
	
	private boolean consultou;
	
	public TipoFornecedorPesquisaBeanImpl() {
		super();
	}
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	/**
	 * The flag is set only if filtrar() does not throw; any exception is passed to the message
	 * service, and null is returned either way.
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
		// The filter is saved under the view name and user id before the search runs, so it is
		// stored even if the search itself fails.
		getCadastroFacade().preservarFiltro(this.getNomeView(), getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
