/*
 * Simple report service filtered by RelatorioCadastrosPessoaFiltroIDFilter, adding
 * ConfiguraRelatorio, which takes a Relatorio and a Pessoa.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.filtro.RelatorioCadastrosPessoaFiltroIDFilter;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioCadastrosPessoaFiltroIdService extends SimplesRelatorioService<RelatorioCadastrosPessoaFiltroIDFilter>{
	public void ConfiguraRelatorio(Relatorio relatorio, Pessoa pessoa);
}
