package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Report service for the stock counting sheet, driven by PlanilhaContagemEstoqueFilter.
 */
public interface RelatorioPlanilhaContagemEstoqueService
		extends SimplesRelatorioService<PlanilhaContagemEstoqueFilter> {
}
