/*
 * Service contract for the entries and exits report, whose filter is a
 * RelatorioEntradasSaidasFilter.
 */
package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioEntradasSaidasService extends SimplesRelatorioService<RelatorioEntradasSaidasFilter> {


}
