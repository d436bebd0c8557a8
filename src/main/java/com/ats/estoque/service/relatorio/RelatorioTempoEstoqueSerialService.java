/*
 * Report service contract whose filter is a TempoEstoqueSerialFilter.
 */
package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioTempoEstoqueSerialService extends SimplesRelatorioService<TempoEstoqueSerialFilter> {

}
