/*
 * Declares a simple report service filtered by a DynamicFilter, adding no members of its own.
 */
package com.ats.documentofiscal.service;

import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioEspelhoNotaEntradaService extends SimplesRelatorioService<DynamicFilter> {

}
