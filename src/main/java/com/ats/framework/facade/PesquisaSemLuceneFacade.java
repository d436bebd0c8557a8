/*
 * Declares the same two paginated listings as the Lucene search, by SearchFilter or by search
 * string, but without the preserved-filter lookup and without extending the shared paging
 * interfaces.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;

public interface PesquisaSemLuceneFacade
	<Pojo extends Persistent, Filtro extends SearchFilter>
	extends Serializable {

    Paginator<Pojo> listaDados(Filtro filtro);

	Paginator<Pojo> listaDados(String stringPesquisa);

}
