/*
 * Report service specialised to RelatorioTitulosProcessadosFilter, adding no members of its own.
 */
package com.ats.cobrancaeletronica.service;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioArquivoRetornoService extends SimplesRelatorioService<RelatorioTitulosProcessadosFilter>
{

}
