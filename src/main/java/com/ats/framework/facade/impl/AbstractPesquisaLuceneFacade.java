/*
 * Base for full-text searches. Both listaDados variants feed the abstract busca(SearchFilter); a
 * plain search string is first wrapped in a new SearchFilterImpl. The result then passes through
 * montaPaginador, which subclasses may override to reshape the page. The class also reads a user's
 * preserved filter value by key through an injected FiltroPreservadoBO, which must be set before
 * retornaValorFiltroPreservado is called.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

public abstract class AbstractPesquisaLuceneFacade<Pojo extends Persistent, Filtro extends SearchFilter>
	implements PesquisaLuceneFacade<Pojo, Filtro> {

	// Atributo de serialização
	private static final long                               serialVersionUID     = 5927853552136272320L;

	/**
	 * Injected through setFiltroPreservadoBO; getFiltroPreservadoBO throws ConfigurationException
	 * while it is null.
	 */
	private              FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO;


   /**
	* @see com.ats.framework.facade.PesquisaLuceneFacade#listaDados(com.ats.framework.model.pojo.SearchFilter)
	*/
   	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		return montaPaginador(busca(filtro));
	}

   	/**
	 * @see com.ats.framework.facade.PesquisaLuceneFacade#listaDados(java.lang.String)
	 */
	@Override
	public Paginator<Pojo> listaDados(String stringPesquisa) {
		// Only the search string is set; every other field keeps whatever SearchFilterImpl gives
		// it on construction.
		SearchFilter filtro = new SearchFilterImpl();
		filtro.setStringPesquisa(stringPesquisa);
		return montaPaginador(busca(filtro));
	}

	/**
	 * Override point applied to the result of both listaDados variants; the base version passes
	 * the paginator through unchanged.
	 */
	protected Paginator<Pojo> montaPaginador(Paginator<Pojo> buscaResult){
		return buscaResult;
	}

	/**
	 * Obtém a instância <code>FiltroPreservadoBO</code>.
	 *
	 * @return o <code>FiltroPreservadoBO</code> obtido.
	 */
	public FiltroPreservadoBO<FiltroPreservado> getFiltroPreservadoBO() {
		if (filtroPreservadoBO == null) {
			throw new ConfigurationException("BO de filtro preservado não informado.");
		}
		return filtroPreservadoBO;
	}

	/**
	 * Seta a instância <code>FiltroPreservadoBO</code>.
	 *
	 * @param filtroPreservadoBO <code>FiltroPreservadoBO</code> a informar
	 */
	public void setFiltroPreservadoBO(FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO) {
		this.filtroPreservadoBO = filtroPreservadoBO;
	}

	public abstract Paginator<Pojo> busca(SearchFilter filtro);

	@Override
	public String retornaValorFiltroPreservado(String chave, Long idUsuarioLogado) {
		FiltroPreservado filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave, idUsuarioLogado);
		// When no record matches the key and user, the empty string below is returned; a found
		// record's value goes through NullUtil.stringNotNull.
		if (filtroPreservado != null) {
			return NullUtil.stringNotNull(filtroPreservado.getValor());
		}
		return "";
	}


}
