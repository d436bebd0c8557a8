/*
 * Runs a paginated search through a PesquisaPaginavelFacade with the configured filter and exposes
 * the results, a has-searched flag and a lazily built sortable-table helper to the view.
 * Confirming the dialog calls efetuaFiltragem, which asks the facade for data and wraps it in a
 * PaginatorLazyList. When the table helper reports a new column order, the order is copied into
 * the filter if it is a SearchFilter and the search runs again.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.ConsultaPaginavelBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConsultaPaginavelBeanImpl<Filtro, Valor> extends AbstractDialogoBean implements ConsultaPaginavelBean<Filtro, Valor> {
	private static final long serialVersionUID = -811680620658594197L;

	// atributos dependentes de configuracao 
	private PesquisaPaginavelFacade<Valor, Filtro> fachada;
	/**
	 * Required: getFiltro throws ConfigurationException while this is null, so every search path
	 * fails at once until it is set.
	 */
	private Filtro filtro;	
	
	private List<Valor> dadosConsulta;
	private boolean consultou;
	private TabelaOrdenavelHelper<Valor> tabelaOrdenavel;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private int defaultMaximoLinhasGrid;
	
	@Override
	public List<Valor> getDadosConsulta() {
		return NullUtil.immutableListNotNull(dadosConsulta);
	}
	public void setDadosConsulta(List<Valor> dadosConsulta) {
		this.dadosConsulta = dadosConsulta;
	}	
	@Override
	public Boolean getConsultou() {
		return consultou;
	}
	@Override
	protected String executaConfirmacao() {
		efetuaFiltragem();
		return null;
	}
	@Override
	protected String executaCancelamento() {
		return null;
	}
	public Boolean getFiltravel() {
		return true;
	}
	/**
	 * @return executa consulta, delegando para confirmar()
	 */
	@Override
	public String executaConsulta() {
		return confirmar();
	}
	@Override
	public String reiniciaConsulta() {
		// Only the results and the flag are reset; the filter keeps its values for the next
		// search.
		dadosConsulta = null;
		consultou = false;
		return null;
	}
	protected void efetuaFiltragem() {
		// If listaDados throws, the assignment never happens and consultou keeps its previous
		// value, so the flag only turns true after a query has returned.
		dadosConsulta = new PaginatorLazyList<Valor>(getFachada().listaDados(getFiltro()));
		consultou = true;
	}
	/**
	 * essa é a maneira do getter da ordem de colunas no filtro levar em consideração a ordenação atual
	 * @param colunas
	 */
	protected void atualizaOrdem(Collection<SearchFilterColumn> colunas) {
		// Only a SearchFilter carries column order; other filter types are left unchanged. The
		// columns are copied into a new ArrayList, so the filter does not share the helper's
		// collection.
		if (getFiltro() instanceof SearchFilter) {
			((SearchFilter) getFiltro()).setColunas(new ArrayList<SearchFilterColumn>(colunas));
		}
	}
	@Override
	public TabelaOrdenavelHelper<Valor> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// Captured once here: the helper keeps these two values even if the setter or the view
			// name changes later, and this first call throws if the configuration facade is unset.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Valor>() {
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// The order matters: the filter must hold the new column order before
					// efetuaFiltragem queries the facade again.
					ConsultaPaginavelBeanImpl.this.atualizaOrdem(colunas);
					ConsultaPaginavelBeanImpl.this.efetuaFiltragem();
				}
				@Override
				protected List<Valor> getListaDados() {
					return ConsultaPaginavelBeanImpl.this.getDadosConsulta();
				}
				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}
				@Override
				protected String getNomeView() {
					return nomeView;
				}
				@Override
				public int getDefaultMaximoLinhas() {
					// Read through the bean on each call, unlike the captured values, so
					// setDefaultMaximoLinhasGrid still takes effect after the helper exists.
					return ConsultaPaginavelBeanImpl.this.getDefaultMaximoLinhasGrid();
				}
			};
		}
		return tabelaOrdenavel;
	}
	public int getDefaultMaximoLinhasGrid() {
		return defaultMaximoLinhasGrid;
	}

	public void setDefaultMaximoLinhasGrid(int defaultMaximoLinhasGrid) {
		this.defaultMaximoLinhasGrid = defaultMaximoLinhasGrid;
	}

	//getters/setters
	@Override
	public Filtro getFiltro() {
		if (filtro == null) {
			throw new ConfigurationException("Filtro não informado.");
		}
		return filtro;
	}
	@Override
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}
	public PesquisaPaginavelFacade<Valor, Filtro> getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada não informada.");
		}
		return fachada;
	}
	public void setFachada(PesquisaPaginavelFacade<Valor, Filtro> fachada) {
		this.fachada = fachada;
	}	
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}
		return fachadaConfiguracao;
	}
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}	

}
