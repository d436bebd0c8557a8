/*
 * Builds the sortable credit table lazily from the last list handed in and caches it.
 * setListaDados or clean drops the cached table, so the next getTabelaOrdenavelCredito call
 * rebuilds it. The table works on its own copy of the list, taken when it is built. The
 * configuration facade and the view name are read from this object's fields each time the table
 * asks for them, so they can be set before or after the build.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.auxiliar.DadoCreditoDetalhe;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoMestre;
import com.ats.basico.view.helper.DadosCreditoPessoaHelper;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tabela dos créditos de uma pessoa (mestre e detalhe), montada com os dados que o cadastro de
 * pessoa lhe passa; clean descarta a tabela e os dados.
 */
public class DadosCreditoPessoaHelperImpl implements DadosCreditoPessoaHelper {

	private List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> listaDados;
	private String nomeView;
	private TabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> tabelaOrdenavelCredito;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	@Override
	public TabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getTabelaOrdenavelCredito() {
		// Built on the first call, and again after setListaDados or clean; calls in between return
		// the cached table.
		if (tabelaOrdenavelCredito == null) {
			// A new ArrayList copies the list at build time. Changes made later to the caller's
			// list do not reach the table until setListaDados is called again.
			final List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> dados = new ArrayList<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>>(NullUtil.collectionNotNull(listaDados));
			tabelaOrdenavelCredito = new AbstractTabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>>() {

				// Left empty, so a change of sort columns starts no work in this helper.
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				protected List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getListaDados() {
					return dados;
				}

				// Reads the outer field on each call instead of capturing it at build time, so a
				// facade set after the build is still seen. getNomeView works the same way.
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				protected String getNomeView() {
					return nomeView;
				}
			};
		}
		return tabelaOrdenavelCredito;
	}

	@Override
	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	@Override
	public void setListaDados(List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> listaDados) {
		this.listaDados = listaDados;
		// Drops the cached table so that the next getter call builds a new one over the new list.
		this.tabelaOrdenavelCredito = null;
	}

	@Override
	public void clean() {
		// Clearing both fields leaves the helper as if new; a later getter call builds an
		// empty-data table from whatever the list then holds.
		this.listaDados = null;
		this.tabelaOrdenavelCredito = null;
	}

	/**
	 * Not declared by the helper interface. The facade must be set here before the table first
	 * asks for it, or the table receives null.
	 */
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
}
