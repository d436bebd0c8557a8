/*
 * Search bean for sellers. Before the inherited search, filtrar() saves the search string keyed by
 * view name and user id. consultou records for the view whether a search has completed since the
 * last reset by reiniciaConsulta.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class VendedorPesquisaBeanImpl<Pojo extends Vendedor> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
	
	private static final long serialVersionUID = -866008849077117955L;
	
	private boolean consultou;
	
	public VendedorPesquisaBeanImpl() {
		super();
	}
	
	public Boolean getConsultou() {
		return consultou;
	}
	
	/**
	 * consultou becomes true only after filtrar() returns normally; exceptions are reported
	 * through the message service, and null is returned in both cases.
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
		// Keyed by view and user, so each user's last search text for this screen is kept
		// separately.
		getCadastroFacade().preservarFiltro(this.getNomeView(), getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
