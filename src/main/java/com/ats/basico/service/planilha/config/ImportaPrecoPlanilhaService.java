package com.ats.basico.service.planilha.config;

import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;

/**
 * Converts between the spreadsheet-facing price import setup and its stored record. Saving inserts
 * or updates depending on the id.
 */
public interface ImportaPrecoPlanilhaService {

	/**
	 * Salva uma configuração de importação de preços.
	 * 
	 * @param configuracao configuração a ser salva
	 */
	void salvaConfiguracao(ConfigImportaPrecoPlanilha configuracao);

	/**
	 * Carrega uma configuração.
	 * 
	 * @param idConfiguracao identificador da configuração a ser carregada
	 * @return {@link ConfigImportaPrecoPlanilha} carregada
	 */
	ConfigImportaPrecoPlanilha carregaConfiguracao(Long idConfiguracao);

}
