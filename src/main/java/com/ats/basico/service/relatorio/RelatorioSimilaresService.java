/*
 * Declares the report service for similar stock items, filtered by an ItemSimilarFilter.
 */
package com.ats.basico.service.relatorio;

import com.ats.basico.model.bo.itemestoque.filtro.ItemSimilarFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioSimilaresService extends SimplesRelatorioService<ItemSimilarFilter> {
}
