/*
 * Binds the simple report service contract to the stock reservation report filter and adds no
 * methods.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.filtro.RelatorioReservaEstoqueFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioReservaEstoqueService
      extends
      SimplesRelatorioService<RelatorioReservaEstoqueFilter> {

}
