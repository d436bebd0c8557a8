/*
 * Joins filtered paging and free-text paging of persistent entities into one search contract, so a
 * single implementation answers both a SearchFilter and a plain search string. It also adds a
 * lookup that returns the value of a user's preserved filter, found by key.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;

public interface PesquisaLuceneFacade
	<Pojo extends Persistent, Filtro extends SearchFilter>
	extends Serializable, PesquisaPaginavelFacade<Pojo, Filtro>,
	        PesquisaTextualFacade<Pojo> {

	Paginator<Pojo> listaDados(Filtro filtro);

	Paginator<Pojo> listaDados(String stringPesquisa);

	String retornaValorFiltroPreservado(String string, Long idUsuarioLogado);
}
