/*
 * Binds the simple report service contract to the serials filter and declares no methods of its
 * own.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioSerieEmEstoqueService
      extends SimplesRelatorioService<EstoqueSeriaisFilter> {

}
