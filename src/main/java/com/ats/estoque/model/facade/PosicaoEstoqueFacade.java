/*
 * Declares a paginated stock-position search with ConsultaPosicaoEstoqueFilter. Its result type is
 * self-referential: each Detalhamento is a master-detail of MestrePosicaoEstoque and of itself.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

public interface PosicaoEstoqueFacade<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, Detalhamento>> extends PesquisaPaginavelFacade<Detalhamento, ConsultaPosicaoEstoqueFilter> {

}
