/*
 * Binds SimplesRelatorioService to ConsultaMetasFilter or its subtypes, adding no methods.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

public interface MetasRelatorioService<Filtro extends ConsultaMetasFilter> extends SimplesRelatorioService<Filtro>  {

}
