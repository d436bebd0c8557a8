/*
 * A configuration facade narrowed to report configuration types, adding no operations of its own.
 */
package com.ats.relatorio.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.relatorio.dinamico.RelatorioConfiguration;

public interface RelatorioConfiguracaoFacade<Pojo extends RelatorioConfiguration> extends ConfiguracaoFacade<Pojo> {

}
