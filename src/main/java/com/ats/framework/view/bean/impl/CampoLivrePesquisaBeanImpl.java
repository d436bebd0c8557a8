/*
 * Runs a search over free-field records and tracks whether one has run. Before each filter pass it
 * stores the search text under the view name and the current user id through the registration
 * facade, then hands off to the inherited filtering.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.view.bean.PesquisaFiltravelBean;

public class CampoLivrePesquisaBeanImpl<Pojo extends CampoLivre> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -7883404591232087624L;

	private boolean consultou;

	@Override
	public Boolean getConsultou() {
		return this.consultou;
	}

	@Override
	public String executaConsulta() {
		try {
			this.filtrar();
			// Set only when filtrar returns without throwing. A failure goes to the message
			// service and leaves the previous value.
			this.consultou = true;
		} catch (final Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String reiniciaConsulta() {
		try {
			this.consultou = false;
		} catch (final Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		this.getCadastroFacade().preservarFiltro(this.getNomeView(), this.getFiltro().getStringPesquisa(), this.getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
