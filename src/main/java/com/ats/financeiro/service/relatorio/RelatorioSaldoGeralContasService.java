package com.ats.financeiro.service.relatorio;

import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.financeiro.model.pojo.filtro.RelatorioSaldoGeralContasFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface de service para a classe de Relatório de saldo geral das contas.
 *
 */
public interface RelatorioSaldoGeralContasService<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>> extends SimplesRelatorioService<RelatorioSaldoGeralContasFilter<Detalhamento>> {

}
