/*
 * Saves and loads price-import spreadsheet configurations by delegating to an injected spreadsheet
 * service. The service's getter throws ConfigurationException while it is unset.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ConfiguracaoImportaPrecoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.importacao.ConfiguracaoImportaPreco;
import com.ats.basico.service.planilha.config.ImportaPrecoPlanilhaService;
import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ConfiguracaoImportaPrecoCadastroFacadeImpl<Pojo extends ConfiguracaoImportaPreco> extends GenericCadastroFacade<Pojo> implements ConfiguracaoImportaPrecoCadastroFacade<Pojo>{
	
	private ImportaPrecoPlanilhaService servico;

	@Override
	public void salva(ConfigImportaPrecoPlanilha config) {
		getServico().salvaConfiguracao(config);
	}

	@Override
	public ConfigImportaPrecoPlanilha carrega(String codigo) {
		// The code must be a decimal long. For example, "15" loads configuration 15, while null,
		// blank or "A1" throws NumberFormatException before the service is called.
		return getServico().carregaConfiguracao(Long.parseLong(codigo));
	}

	// =========================================
	// Get && Set
	// =========================================

	public ImportaPrecoPlanilhaService getServico() {
		if (servico == null)
			throw new ConfigurationException("Serviço de importação de planilha de preços não informado.");
		return servico;
	}

	public void setServico(ImportaPrecoPlanilhaService servico) {
		this.servico = servico;
	}
	
	
}
