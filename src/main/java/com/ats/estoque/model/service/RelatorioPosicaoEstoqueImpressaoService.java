/*
 * Binds the simple report service contract to the stock-position print filter and adds no methods
 * of its own.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * The detail level nests position masters over details, and each detail is paired with a grid
 * relationship.
 */
public interface RelatorioPosicaoEstoqueImpressaoService<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, MestreDetalhe<DetalhePosicaoEstoque, RelacionamentoGrade>>>
      extends
      SimplesRelatorioService<PosicaoEstoqueImpressaoFilter<Detalhamento>> {
}
