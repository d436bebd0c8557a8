/*
 * Marks a report service over ComparativoInventarioFilter and adds nothing to
 * SimplesRelatorioService.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioComparativoInventarioService<Filtro extends ComparativoInventarioFilter>
		extends SimplesRelatorioService<ComparativoInventarioFilter> {

}
