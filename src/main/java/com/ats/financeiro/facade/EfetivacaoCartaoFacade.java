/*
 * Two-step contract: pesquisa builds an EfetivacaoCartaoAgrupamento from a filter in a read-only
 * transaction, and liquida takes such a grouping and writes it.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EfetivacaoCartaoFacade {

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    EfetivacaoCartaoAgrupamento pesquisa(EfetivacaoCartaoFilter filtro);

    /**
     * Takes the same type that pesquisa returns, so its result can be passed straight in.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void liquida(EfetivacaoCartaoAgrupamento agrupamento);
}
