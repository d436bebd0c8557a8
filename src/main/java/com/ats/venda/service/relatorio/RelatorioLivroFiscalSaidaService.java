/*
 * Extends SimplesRelatorioService, generic over filter and row types. listaDadosSaida returns rows
 * of type Pojo but takes the base RelatorioLivroFiscalFilter instead of Filter. totalizaCfop turns
 * those rows into RelatorioLivroFiscalTotal entries under a totalizarCfops flag.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;

public interface RelatorioLivroFiscalSaidaService<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalSaida> 
													extends SimplesRelatorioService<Filter>{

	Collection<Pojo> listaDadosSaida(RelatorioLivroFiscalFilter filtro);
	
	Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> dados, boolean totalizarCfops);
}
