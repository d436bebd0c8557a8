/*
 * Loads and saves a serializable configuration object chosen by a filter value; loading for a
 * filter is read-only under SUPPORTS, and saving under a filter requires a read-write transaction.
 */
package com.ats.framework.facade;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoFiltravelFacade
	<Pojo extends Serializable, Filtro extends Serializable>
	extends Serializable {

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	Pojo carrega(Filtro filtro);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void salva(Filtro filtro, Pojo configuracoes);

}
