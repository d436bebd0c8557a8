/*
 * Backs a report of sale-price changes: it checks the filter's date range, runs the query through
 * MovimentoPrecoVendaBO, keeps the rows and exports them as PDF or RTF through a print dialog
 * bean. executaConsulta stores the query result in dadosRelatorio and sets the consulted flag.
 * getDadosPesquisa is overridden to return that same list, so the base search bean,
 * isConsultaComDados and imprimir all read it. imprimir therefore has rows to print only after a
 * successful executaConsulta. reiniciaConsulta clears the filter fields before the base class
 * resets the search.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelatorioAlteracaoPrecoBeanImpl<Pojo extends RelatorioAlteracaoPrecoAux, Filtro extends RelatorioAlteracaoPrecoFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private ProdutoBO<Produto> produtoBO;

	private FilialFacade<Filial> filialFacade;

	private DialogoImpressaoBean<RelatorioAlteracaoPrecoFilter> relatorioAlteracaoDePrecoBean;

	private AcessoService<Permissao> acessoServ;

	/**
	 * Only reached through its getter and setter here; the report rows themselves live in
	 * dadosRelatorio.
	 */
	private List<RelatorioAlteracaoPrecoAux> alteracaoPreco;

	private MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO;

	private FilialBO<Filial> filialBO;

	/**
	 * Holds the rows of the last successful query; shared by getDadosPesquisa, getDadosRelatorio
	 * and imprimir.
	 */
	private List<Pojo> dadosRelatorio;

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		RelatorioAlteracaoPrecoFilter filter = (RelatorioAlteracaoPrecoFilter) filtro;

		// before() is strict, so a range that starts and ends on the same day passes; only a final
		// date earlier than the start adds the error.
		if (filter.getPeriodo().getDataFinal()
				.before(filter.getPeriodo().getDataInicio())) {
			msg.adicionarErro("A data inicial precisa ser menor que a data final.");
		}

		// Runs after the date check, so the base class validations are added to the same message
		// list.
		super.validaFiltros(filtro, msg);
	}

	public Boolean isConsultaComDados() {
		// False until executaConsulta has succeeded once, and also false when the query returned
		// no rows.
		if (getConsultou() && getDadosPesquisa() != null && getDadosPesquisa().size() > 0) {
			return true;
		}
		return false;
	}

	public void pdf() {
		imprimir("PDF");
	}

	public void word() {
		imprimir("RTF");
	}
	
	/**
	 * Copies each search row into a new RelatorioAlteracaoPrecoAux with the six printed fields,
	 * puts that collection on the filter, then hands format and filter to the dialog bean for
	 * download; the format is "PDF" from pdf() or "RTF" from word().
	 */
	public void imprimir(String formato) {
		try {
			
			// With no rows, nothing is sent to the dialog and no message is shown.
			if (getDadosPesquisa() != null && getDadosPesquisa().size() > 0) {
				RelatorioAlteracaoPrecoFilter relatorioFiltro = getFiltro();

				Collection<RelatorioAlteracaoPrecoAux> dados = new ArrayList<RelatorioAlteracaoPrecoAux>();

				for (Pojo pojo : getDadosPesquisa()) {
					RelatorioAlteracaoPrecoAux consultaAlteracaoPrecoAux = new RelatorioAlteracaoPrecoAux();
					consultaAlteracaoPrecoAux.setItem(pojo.getItem());
					consultaAlteracaoPrecoAux.setPrecoAnterior(pojo.getPrecoAnterior());
					consultaAlteracaoPrecoAux.setPrecoAtual(pojo.getPrecoAtual());
					consultaAlteracaoPrecoAux.setUsuario(pojo.getUsuario());
					consultaAlteracaoPrecoAux.setFilial(pojo.getFilial());
					consultaAlteracaoPrecoAux.setData(pojo.getData());

					dados.add(consultaAlteracaoPrecoAux);
				}

				if (!dados.isEmpty()) {
					relatorioFiltro.setDados(dados);
				}

				// Format and filter must be set on the dialog bean before baixarZipado, which is
				// the call that produces the download.
				relatorioAlteracaoDePrecoBean.setFormato(formato);
				relatorioAlteracaoDePrecoBean.setFiltro(relatorioFiltro);
				relatorioAlteracaoDePrecoBean.baixarZipado(false);
			}

		} catch (Exception e) {
			// Any failure while copying or exporting is reported through the message service
			// instead of being thrown to the page.
			getMsgService().exception(e);
		}
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String executaConsulta() {
		try {
			// The BO result is cast through a raw List to List<Pojo>, so element types are not
			// checked here; a wrong element type would only fail when a row is read.
			setDadosRelatorio((List<Pojo>) (List) getMovimentoPrecoVendaBO().buscaReajustesPrecos(getFiltro()));
			// Set only after the query returns, so a failed query leaves the previous flag and
			// rows as they were.
			setConsultou(true);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public List<Pojo> getDadosPesquisa() {
		// Returns the list filled by executaConsulta rather than a base-class result, which ties
		// the base search view to this report query.
		return dadosRelatorio;
	}

	@Override
	public String reiniciaConsulta() {
		((RelatorioAlteracaoPrecoFilter) getFiltro()).setFilial(null);
		((RelatorioAlteracaoPrecoFilter) getFiltro()).setUsuario(null);
		((RelatorioAlteracaoPrecoFilter) getFiltro()).setTipoMovPreco(null);
		((RelatorioAlteracaoPrecoFilter) getFiltro()).setPeriodo(null);
		((RelatorioAlteracaoPrecoFilter) getFiltro()).setItem(null);
		// The filial, user, movement type, period and item filters are cleared first, so the base
		// reset starts from an empty filter.
		return super.reiniciaConsulta();
	}

	public ProdutoBO<Produto> getProdutoBO() {
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public List<RelatorioAlteracaoPrecoAux> getAlteracaoPreco() {
		return alteracaoPreco;
	}

	public void setAlteracaoPreco(List<RelatorioAlteracaoPrecoAux> alteracaoPreco) {
		this.alteracaoPreco = alteracaoPreco;
	}

	public FilialFacade<Filial> getFilialFacade() {
		return filialFacade;
	}

	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public MovimentoPrecoVendaBO<MovimentoPrecoVenda> getMovimentoPrecoVendaBO() {
		return movimentoPrecoVendaBO;
	}

	public void setMovimentoPrecoVendaBO(MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO) {
		this.movimentoPrecoVendaBO = movimentoPrecoVendaBO;
	}

	public FilialBO<Filial> getFilialBO() {
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public List<Pojo> getDadosRelatorio() {
		return dadosRelatorio;
	}

	public void setDadosRelatorio(List<Pojo> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

	public DialogoImpressaoBean<RelatorioAlteracaoPrecoFilter> getRelatorioAlteracaoDePrecoBean() {

		// Fails with a ConfigurationException when the dialog bean was never injected, instead of
		// returning null.
		if (relatorioAlteracaoDePrecoBean == null) {
			throw new ConfigurationException("RelatorioMovimentacaoEstoqueBean não configurado.");
		}

		return relatorioAlteracaoDePrecoBean;
	}

	public void setRelatorioAlteracaoDePrecoBean(
			DialogoImpressaoBean<RelatorioAlteracaoPrecoFilter> relatorioAlteracaoDePrecoBean) {
		this.relatorioAlteracaoDePrecoBean = relatorioAlteracaoDePrecoBean;
	}
}
