package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ConfiguracaoTabelaOrdenavelBO;
import com.ats.framework.model.dao.ConfiguracaoTabelaOrdenavelDAO;
import com.ats.framework.model.pojo.ColunaConfiguracaoTabelaOrdenavel;
import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

/**
 * Implementação do serviço de negócio de {@link ConfiguracaoTabelaOrdenavel}.
 */
public class ConfiguracaoTabelaOrdenavelBOImpl extends GenericBO<ConfiguracaoTabelaOrdenavel, Long> implements ConfiguracaoTabelaOrdenavelBO {
	/** Versão serializada do serviço. */
	private static final long serialVersionUID = 5416016986831284399L;

	/** Serviço de controle de acesso para cadastros. */
	private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;
	
	@Override
	public ConfiguracaoTabelaOrdenavel carrega(final String nomeView) {
		final ConfiguracaoTabelaOrdenavel config = busca(nomeView);
		// Never returns null: a user without a stored configuration for the view gets a new,
		// unsaved instance.
		return config != null ? config : new ConfiguracaoTabelaOrdenavel();
	}

	@Override
	public void salva(final String nomeView, ConfiguracaoTabelaOrdenavel config) {
		// From here on the argument only supplies values, or is inserted itself when nothing is
		// stored yet.
		desanexa(config);
 		final ConfiguracaoTabelaOrdenavel existente = busca(nomeView);
 		if (existente == null) {
 			// Cleared so the object is inserted as a new row even if it carried the id of another
 			// record.
 			config.setId(null);
 			config.setVersion(null);
 		} else {
 			existente.setMaximoLinhas(config.getMaximoLinhas());
 			existente.setQuantidadeColunasFixas(config.getQuantidadeColunasFixas());
 			if (existente.getColunas() != null) {
 				// The stored collection is emptied and refilled in place, keeping the same
 				// collection instance on the stored entity.
 				existente.getColunas().clear();
 				if (config.getColunas() != null) {
	 				existente.getColunas().addAll(config.getColunas());
 				}
 			} else {
 				existente.setColunas(config.getColunas());
 			}
 			// Later steps act on the stored instance, whose non-null id leads to altera instead of
 			// inclui.
 			config = existente;
 		}
		config.setIdUsuario(getAcessoService().getIdUsuario());
		config.setNomeView(nomeView);
		if (config.getColunas() != null) {
			for (final ColunaConfiguracaoTabelaOrdenavel coluna : config.getColunas()) {
				// Column ids are always cleared, so every save writes the columns as new rows.
				coluna.setId(null);
				coluna.setVersion(null);
			}
		}
		if (config.getId() == null) {
			inclui(config);
		} else {
			altera(config);
		}
	}
	
	/**
	 * Busca uma configuração de ordenação no banco de dados a partir do nome da view onde está a tabela.
	 * 
	 * @param nomeView nome da view com a tabela.
	 * @return a configuração encotrada (<code>null</code> se sem configuração).
	 */
	private ConfiguracaoTabelaOrdenavel busca(final String nomeView) {
		// Scoped to the current user's id as well as to the view name.
		return getConfiguracaoTabelaOrdenavelDAO().busca(getAcessoService().getIdUsuario(), nomeView);
	}
	
	/**
	 * @return DAO de configuração de ordenação.
	 */
	private ConfiguracaoTabelaOrdenavelDAO getConfiguracaoTabelaOrdenavelDAO() {
		return (ConfiguracaoTabelaOrdenavelDAO)getDao();
	}

	/**
	 * Retorna o serviço de controle de acesso.
	 * 
	 * @return the acessoService
	 */
	public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * Atribui um serviço de controle de acesso.
	 * 
	 * @param acessoCadastroService the acessoCadastroService to set
	 */
	public void setAcessoService(final AcessoCadastroService<PermissaoAcessoCadastro> acessoCadastroService) {
		acessoService = acessoCadastroService;
	}

}
