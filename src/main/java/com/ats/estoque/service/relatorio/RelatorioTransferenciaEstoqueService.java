/*
 * Report service contract whose filter is a generic DynamicFilter rather than a report-specific
 * type.
 */
package com.ats.estoque.service.relatorio;

import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioTransferenciaEstoqueService extends SimplesRelatorioService<DynamicFilter> {

}
