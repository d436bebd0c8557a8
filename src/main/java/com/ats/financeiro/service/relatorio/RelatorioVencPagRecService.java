package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.filtro.RelatorioVencimentoRecPagFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface de service para a classe de Relatório de vencimentos referentes a
 * recebíveis e a pagáveis.
 *
 */
public interface RelatorioVencPagRecService extends SimplesRelatorioService<RelatorioVencimentoRecPagFilter> {

}
