/*
 * Extends SimplesRelatorioService, generic over filter and row types. listaDadosEntrada returns
 * rows of type Pojo for a filter of type Filter, and totalizaCfop turns such rows into
 * RelatorioLivroFiscalTotal entries, steered by a totalizarCfops flag.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;

public interface RelatorioLivroFiscalEntradaService<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalEntrada> 
														extends SimplesRelatorioService<Filter>{
	
	Collection<Pojo> listaDadosEntrada(Filter filtro);
	
	Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> dados, boolean totalizarCfops);

}
