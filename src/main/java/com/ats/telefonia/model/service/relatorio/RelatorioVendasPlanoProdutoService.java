/*
 * Declares the report service for plan and product sales, parameterised by its matching filter
 * type.
 */
package com.ats.telefonia.model.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;

public interface RelatorioVendasPlanoProdutoService extends SimplesRelatorioService<RelatorioVendasPlanoProdutoFilter>{

}
