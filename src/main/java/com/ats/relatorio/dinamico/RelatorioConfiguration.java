package com.ats.relatorio.dinamico;

import java.io.Serializable;

/**
 * Interface simples (POJO) usada para configuração de alguns dados do relatorio.
 * 
 * @see RelatorioConfigurationService
 * 
 */
public interface RelatorioConfiguration extends Serializable {
	/**
	 * Logo image kept as raw bytes.
	 */
	byte[] getLogotipoRelatorio();

	void setLogotipoRelatorio(byte[] logotipo);
}
