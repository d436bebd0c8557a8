/*
 * Base paging contract: a filter of any type yields a Paginator of values.
 */
package com.ats.framework.facade;

import com.ats.framework.util.collection.Paginator;

public interface PesquisaPaginavelFacade
	<Valor, Filtro> {

	Paginator<Valor> listaDados(Filtro filter);

}
