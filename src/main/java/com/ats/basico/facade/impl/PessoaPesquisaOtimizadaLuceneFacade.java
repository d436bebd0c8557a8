/*
 * Serves the optimized Lucene person search with lightweight DadoPesquisaPessoa rows and loads the
 * full Pessoa only when a row is resolved. busca hands the whole paged search to
 * PessoaBO.pesquisaOtimizada, and buscaPojoReal turns a row back into its entity by id.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.facade.PesquisaOtimizadaLuceneFacade;
import com.ats.framework.facade.impl.AbstractPesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.exception.ConfigurationException;

public class PessoaPesquisaOtimizadaLuceneFacade extends AbstractPesquisaLuceneFacade<DadoPesquisaPessoa, SearchFilter>
														implements PesquisaOtimizadaLuceneFacade<DadoPesquisaPessoa, Pessoa, SearchFilter> {

	private static final long serialVersionUID = 5952222362313800595L;

	private PessoaBO<Pessoa> pessoaBO;

	public Paginator<DadoPesquisaPessoa> busca(SearchFilter filtro) {
		return getPessoaBO().pesquisaOtimizada(filtro);
	}

	@Override
	public Pessoa buscaPojoReal(DadoPesquisaPessoa pojoTabela) {
		Long id = NullUtil.longNotNull(PersistentUtil.getId(pojoTabela));
		// A row whose id maps to 0 or below yields null without calling the BO; a row with id 42
		// loads Pessoa 42 through buscaPeloId.
		return id <= 0 ? null : getPessoaBO().buscaPeloId(id);
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		// Fails fast with ConfigurationException when the person BO was never injected, before any
		// search or load is attempted.
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
}
