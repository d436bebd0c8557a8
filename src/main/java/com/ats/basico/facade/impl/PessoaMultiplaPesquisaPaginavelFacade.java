/*
 * Runs a paged person search across a configured set of Pessoa subclasses by passing the filter
 * and the class array to PessoaBO.pesquisaPessoas. Both the BO and the class array must be
 * injected before listaDados is called, because their getters throw ConfigurationException
 * otherwise.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.exception.ConfigurationException;

public class PessoaMultiplaPesquisaPaginavelFacade<Pojo extends Pessoa, Filtro extends SearchFilter> implements PesquisaPaginavelFacade<Pojo, Filtro> {
	
	private PessoaBO<Pojo> pessoaBO;
	private Class<? extends Pessoa>[] pessoas;
	

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		return getPessoaBO().pesquisaPessoas(filtro, getPessoas());
	}
	
	// GETs	
	public PessoaBO<Pojo> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}
	public void setPessoaBO(PessoaBO<Pojo> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public Class<? extends Pessoa>[] getPessoas() {
		// The class list counts as not configured whenever NullUtil.isEmpty flags it, so the
		// search never runs without at least the check on configured types.
		if (NullUtil.isEmpty(pessoas)) {
			throw new ConfigurationException("Pessoas não informadas.");
		}
		return pessoas;
	}

	public void setPessoas(Class<? extends Pessoa>[] pessoas) {
		this.pessoas = pessoas;
	}
}
