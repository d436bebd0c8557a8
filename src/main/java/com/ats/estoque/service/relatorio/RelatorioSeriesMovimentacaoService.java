package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * <p>
 * Interface de servi&ccedil;o para um relat&oacute;rio de movimenta&ccedil;&otilde;es de s&eacute;ries.
 *
 */
public interface RelatorioSeriesMovimentacaoService extends SimplesRelatorioService<RelatorioSeriesMovimentacaoFilter> {

}
