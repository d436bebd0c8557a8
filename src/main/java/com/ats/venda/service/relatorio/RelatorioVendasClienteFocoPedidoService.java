/*
 * Extends SimplesRelatorioService for any ConsultaVendasClienteFilter subtype chosen as Filtro,
 * and declares nothing else.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;

public interface RelatorioVendasClienteFocoPedidoService<Filtro extends ConsultaVendasClienteFilter> extends SimplesRelatorioService<Filtro>{

}
