/*
 * Turns a stock position query filter into a list of detail rows, each typed as a master-detail
 * pair whose master is a MestrePosicaoEstoque.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

public interface ConsultaPosicaoEstoqueService<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, Detalhamento>> {

	List<Detalhamento> processaDadosConsultaPosicaoEstoque( ConsultaPosicaoEstoqueFilter filtro );

}
