package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.filtro.RelatorioImpressaoCarneFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface de service para a classe de Relatório de impressão de carnes.
 *
 */
public interface RelatorioImpressaoCarneService extends SimplesRelatorioService<RelatorioImpressaoCarneFilter> {

}
