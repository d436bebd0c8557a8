/*
 * Backs the tax classification search screen. executaConsulta runs filtrar, which saves the
 * current search string for this view and user through the facade before the inherited Lucene
 * search runs. consultou records whether that query finished without an exception.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * Bean de pesquisa de classificações fiscais.
 */
public class ClassificacaoFiscalPesquisaBeanImpl<Pojo extends ClassificacaoFiscal> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = 6345644753019565295L;

	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Executa a consulta do filtro.
	 */
	@SuppressWarnings("unchecked")
	public String executaConsulta() {
		try {
			this.filtrar();
			// Left unchanged when filtrar throws, since the exception is caught and reported
			// through the message service.
			this.consultou = true;

		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Reinicia a consulta do filtro.
	 */
	@SuppressWarnings("unchecked")
	public String reiniciaConsulta() {
		try {
			// Only resets the flag; the filter text and the results are not touched here.
			this.consultou = false;
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
