package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;

/**
 * Besides the generic BO operations, configurations are loaded and saved by a string key.
 */
public interface ConfiguracaoTabelaOrdenavelBO extends BO<ConfiguracaoTabelaOrdenavel> {
	/**
	 * Carrega a configuração de estilo pela chave indicada.
	 * 
	 * @param chave
	 * @return
	 */
	public ConfiguracaoTabelaOrdenavel carrega(String chave);

	/**
	 * Salva a configuração de estilo associada à chave indicada.
	 * 
	 * @param chave
	 * @param configuracao
	 */
	public void salva(String chave, ConfiguracaoTabelaOrdenavel configuracao);
}
