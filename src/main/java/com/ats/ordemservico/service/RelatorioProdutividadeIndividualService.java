/*
 * Report service for individual productivity, typed by its filter and adding no members of its
 * own.
 */
package com.ats.ordemservico.service;

import com.ats.ordemservico.model.pojo.filtro.RelatorioProdutividadeIndividualFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioProdutividadeIndividualService
		extends SimplesRelatorioService<RelatorioProdutividadeIndividualFilter> {

}
