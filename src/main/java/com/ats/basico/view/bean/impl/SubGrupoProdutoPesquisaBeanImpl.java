/*
 * Search bean for product subgroups that tracks whether a query has run and saves the search
 * string before filtering. executaConsulta filters and then sets the flag, and reiniciaConsulta
 * clears it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class SubGrupoProdutoPesquisaBeanImpl<Pojo extends SubGrupo>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter>implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -5664524757367085983L;
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	public String executaConsulta() {
		try {
			filtrar();
			// Reached only if filtrar() did not throw, so a failed search leaves the flag
			// unchanged.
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
	public String filtrar() {// NOPMD
		// Saves the search string for this view and user before the base filter runs.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}

}
