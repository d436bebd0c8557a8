/*
 * Turns a free-text search string into a Paginator of values.
 */
package com.ats.framework.facade;

import com.ats.framework.util.collection.Paginator;

public interface PesquisaTextualFacade
	<Valor> {

	Paginator<Valor> listaDados(String stringPesquisa);

}
