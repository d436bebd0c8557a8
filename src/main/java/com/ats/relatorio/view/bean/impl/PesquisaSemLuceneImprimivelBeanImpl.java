/*
 * Prints the results of a search screen as a report. pdf, word and excel each pass a format name
 * to imprimirRelatorio. It refuses to continue when the search returned no data, copies the search
 * filter into the print dialog, sets the format and starts a non-zipped download. The dialog is
 * built lazily and shares this bean's access service, message service, view name and report
 * facade. The facade must therefore be set before the first print.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

public class PesquisaSemLuceneImprimivelBeanImpl<Pojo extends Persistent, Filtro extends SearchFilter, FiltroRelatorio extends Serializable> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -7347240146703682442L;

	private RelatorioFacade<Relatorio, FiltroRelatorio> fachadaRelatorio;

	/** Bean que gerencia o envio de relatórios */
	private DialogoImpressaoBean<FiltroRelatorio> dialogoImpressaoBean;

	public void pdf() {
		// The format strings must match FormatoRelatorio constant names, because the dialog
		// converts them with FormatoRelatorio.valueOf.
		imprimirRelatorio("PDF");
	}

	public void word() {
		imprimirRelatorio("RTF");
	}

	public void excel() {
		imprimirRelatorio("XLS");
	}

	public void imprimirRelatorio(final String formato) {
		// Any failure here, whether in validation, filter mapping or dispatch, is queued on the
		// message service instead of reaching the page.
		try {
			new ValidationDSL().falso("Não existem dados consultados a serem impressos", NullUtil.isEmpty(getDadosPesquisa())).valida();

			montaFiltroRelatorio();

			getDialogoImpressaoBean().setFormato(formato);
			// Calls despachar(false, false), so the report is sent as an attachment and is not
			// zipped.
			getDialogoImpressaoBean().baixarZipado(false);
		} catch (final Exception ex) {
			getMsgService().exception(ex);
		}
	}

	/**
	 * Override this when the report filter type differs from the search filter, since the generic
	 * cast does not check the type here.
	 */
	protected void montaFiltroRelatorio() {
		// Por padrão, usa o próprio filtro da pesquisa.
		getDialogoImpressaoBean().setFiltro((FiltroRelatorio) getFiltro());
	}

	/**
	 * Cria um bean específico para este relatório.
	 *
	 * @return manutenção de relatórios
	 */
	public DialogoImpressaoBean<FiltroRelatorio> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			final GenericDialogoImpressaoBean<FiltroRelatorio> impressao = new GenericDialogoImpressaoBean<FiltroRelatorio>();
			impressao.setAcessoService((AcessoService) getAcessoService());
			impressao.setMsgService(getMsgService());
			impressao.setNomeView(getNomeView());
			impressao.setFacade(getFachadaRelatorio());
			// Set because the dialog's getOpcao throws ConfigurationException when no options are
			// present.
			final OpcaoAdicional opcao = new OpcaoAdicional();
			impressao.setOpcao(opcao);
			dialogoImpressaoBean = impressao;
		}
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(final DialogoImpressaoBean<FiltroRelatorio> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	/**
	 * Obtém a fachada que contém as informações dos relatórios.
	 *
	 * @return relatórios
	 */
	public RelatorioFacade<Relatorio, FiltroRelatorio> getFachadaRelatorio() {
		if (fachadaRelatorio == null) {
			// Raised on first use, so a missing facade only shows up when a report is first
			// requested.
			throw new ConfigurationException("Fachada de relatório não informada.");
		}
		return fachadaRelatorio;
	}

	/**
	 * Informa a fachada com as informações do relatório.
	 *
	 * @param fachadaRelatorio relatórios
	 */
	public void setFachadaRelatorio(final RelatorioFacade<Relatorio, FiltroRelatorio> fachadaRelatorio) {
		this.fachadaRelatorio = fachadaRelatorio;
	}

}
