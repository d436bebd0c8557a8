/*
 * Declares the report service for telephony sales targets, parameterised by its targets filter
 * type.
 */
package com.ats.telefonia.model.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;

public interface RelatorioMetasTelefoniaService extends SimplesRelatorioService<RelatorioMetasTelefoniaFilter>{

}
