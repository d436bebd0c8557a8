/*
 * Extends SimplesRelatorioService with a filter type bound to RelatorioRegistroApuracaoICMSFilter
 * or a subtype, and adds no methods.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.RelatorioRegistroApuracaoICMSFilter;

public interface RelatorioRegistroApuracaoICMSService<Filter extends RelatorioRegistroApuracaoICMSFilter> 
														extends SimplesRelatorioService<Filter> {

}
