package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface de service para a classe de Relatório de liquidações.
 *
 */
public interface RelatorioLiquidacaoService extends SimplesRelatorioService<LiquidacaoRelatorioFilter> {

}
