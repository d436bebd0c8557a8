/*
 * Facade for table display settings that forwards lookups, column-order changes, column-visibility
 * changes and user-setting removal to the BO. Each call casts the generic BO to
 * TabelaConfigBOImpl, so the configured BO must be of that class. A lookup also loads the column
 * configuration before it returns.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.facade.acesso.TabelaConfigCadastroFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.acesso.impl.TabelaConfigBOImpl;
import com.ats.framework.model.pojo.acesso.TabelaConfig;

import java.util.ArrayList;
import java.util.Map;

public class TabelaConfigCadastroFacadeImpl<Pojo extends TabelaConfig> extends GenericCadastroFacade<Pojo> implements TabelaConfigCadastroFacade<Pojo> {

	private static final long serialVersionUID = -4684545868036683732L;

	@Override
	public Pojo buscaPorTabela(String nomeTabela) {
		// Yields null when the BO finds no configuration for the table name.
		Pojo pojo = ((TabelaConfigBOImpl<Pojo>) this.getBo()).buscaPorTabela(nomeTabela);
		if (pojo != null) {
			// Loads configColunas so callers receive the column settings along with the table
			// config; this is skipped when nothing was found.
			this.getBo().inicializaPropriedade(pojo, "configColunas");
		}

		if (pojo != null) {
			return pojo;
		} else {
			return null;
		}
	}

	@Override
	public Pojo alteraOrdem(String nomeTabela, ArrayList<String> ordem) {
		// The new order is passed as a list of names; this method returns whatever the BO returns,
		// null included.
		Pojo pojo = ((TabelaConfigBOImpl<Pojo>) this.getBo()).alteraOrdem(nomeTabela, ordem);

		if (pojo != null) {
			return pojo;
		} else {
			return null;
		}
	}

	@Override
	public Boolean excluirConfiguracaoUsuario(String nomeTabela){
		return ((TabelaConfigBOImpl<Pojo>) this.getBo()).excluirConfiguracaoUsuario(nomeTabela);
	}

	@Override
	public Pojo alteraColunas(String nomeTabela, Map<String, Boolean> confColuna) {
		// The map is keyed by column name with a Boolean per column, and it is forwarded to the BO
		// unchanged.
		Pojo pojo = ((TabelaConfigBOImpl<Pojo>) this.getBo()).alteraColunas(nomeTabela, confColuna);

		if (pojo != null) {
			return pojo;
		} else {
			return null;
		}
	}

}
