package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface de service para a classe de Relatório de fluxo de caixa.
 *
 */
public interface RelatorioFluxoDeCaixaService extends SimplesRelatorioService<RelatorioFluxoDeCaixaFilter> {

}
