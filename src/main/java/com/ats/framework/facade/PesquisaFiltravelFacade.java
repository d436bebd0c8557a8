/*
 * Filtered search over serializable values: one call fills a filter's defaults, and listaDados
 * returns the matching collection. listaDados is marked @RequestCache.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.service.util.factory.annotations.RequestCache;

import java.io.Serializable;
import java.util.Collection;

public interface PesquisaFiltravelFacade
	<Pojo extends Serializable, Filtro extends Filter>
	extends Serializable {

	void preencheDefaultsFiltro(Filtro filter);

	@RequestCache
	Collection<Pojo> listaDados(Filtro filter);

}
