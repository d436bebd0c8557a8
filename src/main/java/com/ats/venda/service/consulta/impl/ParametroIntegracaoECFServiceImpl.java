/*
 * Serves a sortable, paged table of ECF integration parameters, plus a check on whether a branch's
 * configuration differs. getTabelaOrdenavel lazily builds a helper whose sort callback writes the
 * chosen columns into the shared filter and reruns the query. getDadosPesquisa lazily runs that
 * query through the search facade and caches the result. inicializaTabela drops both cached values
 * so the next calls rebuild them. Collaborators come in through setters, and each getter throws
 * ConfigurationException when its collaborator was never set, so they must be set before the table
 * or query is used.
 */
package com.ats.venda.service.consulta.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.service.consulta.ParametroIntegracaoECFService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParametroIntegracaoECFServiceImpl<Pojo extends ParametroIntegracaoECF, Filtro extends SearchFilter>
		implements ParametroIntegracaoECFService<Pojo> {
	private List<Pojo> dadosPesquisa;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;
	private PesquisaSemLuceneFacade<Pojo, Filtro> facade;
	private Filtro filtro;
	private ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade;

	@Override
	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// Captured into finals for the anonymous helper. The helper keeps this facade even if
			// the setter is called later, until inicializaTabela discards it.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "parametroPorFilialFatura-paramsIntegracaoECF";
			AbstractTabelaOrdenavelHelper<Pojo> helper = new AbstractTabelaOrdenavelHelper<Pojo>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// Copies the columns into the filter and then queries again, replacing
					// dadosPesquisa so the helper sees the resorted rows.
					getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
					efetuaFiltragem();
				}

				@Override
				protected List<Pojo> getListaDados() {
					// Goes through the outer getter, so the first read of the table triggers the
					// query.
					return getDadosPesquisa();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}
			};
			// Pages show at most 15 rows by default.
			helper.setDefaultMaximoLinhas(15);
			tabelaOrdenavel = helper;
		}
		return tabelaOrdenavel;
	}

	@Override
	public List<Pojo> getDadosPesquisa() { 
		// A null list means no query has run yet, or inicializaTabela has just cleared it.
		if (dadosPesquisa == null) {
			efetuaFiltragem();
		}

		return dadosPesquisa;
	}

	protected void efetuaFiltragem() {
		// Uses the current filter, so sorting and any filter changes apply on each call. The new
		// list replaces the cached one.
		Paginator<Pojo> paginador = getFacade().listaDados(getFiltro());
		this.dadosPesquisa = new PaginatorLazyList<Pojo>(paginador);
	}
	
	@Override
	public boolean existeParametrosECFDiferentes(Filial filial) {
		// Delegates to the registration facade and throws ConfigurationException if that facade
		// was never set.
		return getParametroIntegracaoECFFacade().existeConfiguracaoDiferente(filial);
	}

	@Override
	public void inicializaTabela() {
		// Clearing the helper as well makes the next build pick up the current configuration
		// facade and view settings.
		dadosPesquisa = null;
		tabelaOrdenavel = null;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			// Fails at first use rather than later with a NullPointerException inside the helper.
			throw new ConfigurationException("Fachada de configuração não informada.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public PesquisaSemLuceneFacade<Pojo, Filtro> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		}
		return facade;
	}

	public void setFacade(PesquisaSemLuceneFacade<Pojo, Filtro> facade) {
		this.facade = facade;
	}

	public Filtro getFiltro() {
		if (filtro == null) {
			throw new ConfigurationException("Filtro não informado.");
		}
		return filtro;
	}

	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	public ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> getParametroIntegracaoECFFacade() {
		if (parametroIntegracaoECFFacade == null) {
			throw new ConfigurationException("Fachada dos parâmetros da integração do ECF não configurado corretamente.");
		}
		return parametroIntegracaoECFFacade;
	}

	public void setParametroIntegracaoECFFacade(ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade) {
		this.parametroIntegracaoECFFacade = parametroIntegracaoECFFacade;
	}

}
