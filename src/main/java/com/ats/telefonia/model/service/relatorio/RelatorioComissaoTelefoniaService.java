/*
 * Declares the report service for telephony commissions, parameterised by its commission filter
 * type.
 */
package com.ats.telefonia.model.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;

public interface RelatorioComissaoTelefoniaService extends SimplesRelatorioService<RelatorioComissaoTelefoniaFilter>{
}
