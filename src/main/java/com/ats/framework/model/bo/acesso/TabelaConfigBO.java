/*
 * Declares table configuration operations keyed by table name: lookup, changes to column order and
 * columns, and removal of a user's saved settings.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.ArrayList;
import java.util.Map;

public interface TabelaConfigBO<Pojo extends TabelaConfig> extends BO<Pojo> {

	void excluiConfiguracaoTabelaUsuario(Usuario usuarioLogado);

	Pojo buscaPorTabela(String tabela);

	Pojo alteraOrdem(String tabela, ArrayList<String> ordem);

	Boolean excluirConfiguracaoUsuario(String tabela);

	/**
	 * Each column name maps to a Boolean flag.
	 */
	Pojo alteraColunas(String tabela, Map<String, Boolean> colunas);

}
