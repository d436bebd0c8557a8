package com.ats.jnfe.danfe.service;

import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface para manter métodos relacionamentos com a montagem de dados para relatório.
 * 
 */
public interface DanfeRelatorioService extends SimplesRelatorioService<DanfeFilter> {

}
