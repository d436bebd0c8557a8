package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface de Service para a classe de Relatório de processamento de créditos
 * de operadoras.
 *
 */
public interface RelatorioArquivoProcessadoConciliacaoCartaoService extends
        SimplesRelatorioService<ArquivoProcessadoConciliacaoCartaoAux> {

}
