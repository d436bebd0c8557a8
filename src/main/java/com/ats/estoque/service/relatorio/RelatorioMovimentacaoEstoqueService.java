/*
 * Report service contract for stock movements; its montaDataSource takes a MovimentoEstoqueFilter
 * whatever Filtro is bound to.
 */
package com.ats.estoque.service.relatorio;

import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioMovimentacaoEstoqueService<Filtro extends MovimentoEstoqueFilter> extends
	SimplesRelatorioService<MovimentoEstoqueFilter> {

}
