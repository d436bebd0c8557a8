package com.ats.jnfe.danfe.service;

import com.ats.jnfe.pojo.auxiliar.CartaCorrecaoAux;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface para manter métodos para gerar dados para relatório de Carta de Correção.
 * 
 */
public interface CartaCorrecaoImpressaoService extends SimplesRelatorioService<CartaCorrecaoAux>{

}
