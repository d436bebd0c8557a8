/*
 * Extends SimplesRelatorioService with a filter parameterized by Detalhemento, which must be a
 * MestreDetalhe whose two type arguments are both DadoFaturamentoProdutoFilial; no methods are
 * added.
 */
package com.ats.venda.service.relatorio;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialImpressaoFilter;

public interface RelatorioFaturamentoProdutoFilialImpressaoService<Detalhemento extends MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> 
										extends SimplesRelatorioService<FaturamentoProdutoFilialImpressaoFilter<Detalhemento>> {

}
