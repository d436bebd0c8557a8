/*
 * Specializes SimplesRelatorioService for relatorioFaturamentoFilter, with no methods of its own.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.relatorioFaturamentoFilter;

public interface RelatorioFaturamentoService extends SimplesRelatorioService<relatorioFaturamentoFilter>{

}
