/*
 * Declares the report service for aggregated stock items, filtered by an ItemAgregadoFilter.
 */
package com.ats.basico.service.relatorio;

import com.ats.basico.model.bo.itemestoque.filtro.ItemAgregadoFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioAgregadosService extends SimplesRelatorioService<ItemAgregadoFilter> {
}
