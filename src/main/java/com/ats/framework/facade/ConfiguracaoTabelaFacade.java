/*
 * Loads and saves the sortable table configuration of a bean, keyed by its name string; loading is
 * read-only and joins a transaction if one exists, while saving requires a read-write transaction.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoTabelaFacade
	extends Serializable {

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	ConfiguracaoTabelaOrdenavel carrega(String nomeBean);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void salva(String nomeBean, ConfiguracaoTabelaOrdenavel configuracoes);
}
