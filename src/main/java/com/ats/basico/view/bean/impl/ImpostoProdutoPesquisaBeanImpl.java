/*
 * Runs the search screen for product tax records. consultou marks whether a search has finished,
 * and filtrar saves the search string per view and user before the parent filters.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class ImpostoProdutoPesquisaBeanImpl<Pojo extends ImpostoProduto>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {
	private static final long serialVersionUID = -5774522131403883486L;

	/**
	 * True only after a filtrar call that completed without an exception; reiniciaConsulta clears
	 * it.
	 */
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Exceptions from filtrar are shown through the message service, so the flag stays as it was
	 * before the call.
	 */
	public String executaConsulta() {
		try {
			this.filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Clears only the consultou flag, not the filter contents.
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
		// The search string is saved for this view and user before filtering, so it is stored even
		// when the filtering then fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());

		return super.filtrar();
	}
}
