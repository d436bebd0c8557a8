/*
 * Search bean for carriers. filtrar() records the search string for the current view and user,
 * then runs the inherited search. consultou starts false, is set by a successful executaConsulta
 * and is cleared by reiniciaConsulta.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Transportadora;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class TransportadoraPesquisaBeanImpl<Pojo extends Transportadora> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
	
	private static final long serialVersionUID = 3741211922308300069L;
	
	private boolean consultou;
	
	public TransportadoraPesquisaBeanImpl() {
		super();
	}
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	/**
	 * If filtrar() throws, the error goes to the message service and consultou keeps its previous
	 * value.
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
		// Preserving the filter first ties the saved search text to this view name and the
		// logged-in user id.
		getCadastroFacade().preservarFiltro(this.getNomeView(), getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
