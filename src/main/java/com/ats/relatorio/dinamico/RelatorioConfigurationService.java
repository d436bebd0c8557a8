/*
 * Exposes the report configuration as a configuration service under the logo parameter key, and
 * converts it to and from a plain object.
 */
package com.ats.relatorio.dinamico;

import com.ats.framework.service.config.ConfigurationService;

public interface RelatorioConfigurationService extends RelatorioConfiguration, ConfigurationService {
	public static final String PARAMETRO_LOGOTIPO_RELATORIO = "relatorio.logotipo";

	RelatorioConfiguration getAsPojo();

	void setAsPojo(RelatorioConfiguration conf);
}
