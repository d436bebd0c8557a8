/*
 * Stock-position query facade: it asks ConsultaPosicaoEstoqueService for the master-detail rows
 * matching a filter and wraps them in a Paginator. Detalhamento is bound to a MestreDetalhe of
 * itself, so each row's details are rows of the same type.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.facade.PosicaoEstoqueFacade;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.service.ConsultaPosicaoEstoqueService;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

public class PosicaoEstoqueFacadeImpl<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, Detalhamento>> implements PosicaoEstoqueFacade<Detalhamento> {

    private ConsultaPosicaoEstoqueService<Detalhamento> consultaPosicaoEstoqueService;

    @Override
    public Paginator<Detalhamento> listaDados(ConsultaPosicaoEstoqueFilter filtro) {
        return PaginatorUtil.paginate(getConsultaPosicaoEstoqueService().processaDadosConsultaPosicaoEstoque(filtro));
    }

    public ConsultaPosicaoEstoqueService<Detalhamento> getConsultaPosicaoEstoqueService() {
        // Unlike the other getters in these facades, this one returns the field without a
        // ConfigurationException check, so an unset service is only noticed when listaDados calls
        // it.
        return consultaPosicaoEstoqueService;
    }

    public void setConsultaPosicaoEstoqueService(ConsultaPosicaoEstoqueService<Detalhamento> consultaPosicaoEstoqueService) {
        this.consultaPosicaoEstoqueService = consultaPosicaoEstoqueService;
    }
}
