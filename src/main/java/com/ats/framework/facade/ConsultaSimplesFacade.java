/*
 * Returns a list of values for a filter, with no transaction annotations and no Serializable
 * bound.
 */
package com.ats.framework.facade;

import java.util.List;

public interface ConsultaSimplesFacade
	<Filtro, Valor> {

	List<Valor> busca(Filtro filtro);

}
