/*
 * Binds SimplesRelatorioService to InadimplenciaPorProdutoRelatorioFilter and adds no methods of
 * its own.
 */
package com.ats.venda.service.relatorio;

import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

public interface RelatorioInadimplenciaPorProdutoService extends SimplesRelatorioService<InadimplenciaPorProdutoRelatorioFilter> {
	
}
