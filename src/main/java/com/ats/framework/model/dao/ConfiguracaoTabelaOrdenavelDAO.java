package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;

/**
 * DAO para ConfiguracaoTabelaOrdenavel.
 */
public interface ConfiguracaoTabelaOrdenavelDAO extends DAO<ConfiguracaoTabelaOrdenavel, Long>
{
	/**
	 * Retorna a configuração do usuário.
	 * @param usuarioId				ID do usuário.
	 * @param nomeTabela			Nome da tabela.
	 * @return						ConfiguracaoTabelaOrdenavel.
	 */
	ConfiguracaoTabelaOrdenavel busca(Long usuarioId, String nomeTabela);
}
