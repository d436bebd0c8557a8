/*
 * Lists applications for a search screen by passing the filter to the application BO and returning
 * its paginated result as the caller's type. The BO is injected through a setter, and its getter
 * throws ConfigurationException while it is unset.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.AplicacaoFacade;
import com.ats.basico.model.bo.AplicacaoBO;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.util.collection.Paginator;

public class AplicacaoFacadeImpl<Pojo extends Aplicacao, Filter extends AplicacaoFilter> extends PesquisaLuceneFacadeImpl<Pojo, Filter>
		implements AplicacaoFacade<Pojo, Filter> {

	private static final long serialVersionUID = 6279241930919771899L;
	private AplicacaoBO<Aplicacao> aplicacaoBO;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> listaDados(Filter filtro) {
		// The cast is unchecked because generics are erased. A result holding an Aplicacao that is
		// not a Pojo passes here and fails only when an element is read as Pojo.
		return (Paginator<Pojo>) getAplicacaoBO().buscaAplicacao(filtro);
	}

	public Paginator<Pojo> listaDados(String stringPesquisa) {
		return null;
	}

	// =========================================
	// Geters & Setters
	// =========================================
	public AplicacaoBO<Aplicacao> getAplicacaoBO() {
		if (aplicacaoBO == null) {
			throw new ConfigurationException("O BO de aplicação não foi configurado corretamente.");
		}
		return aplicacaoBO;
	}

	public void setAplicacaoBO(AplicacaoBO<Aplicacao> aplicacaoBO) {
		this.aplicacaoBO = aplicacaoBO;
	}
}
