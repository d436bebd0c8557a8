/*
 * Declares a paged search over general account-balance results, filtered by a general balance
 * filter.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

/**
 * Detalhamento refers to itself: a master-detail whose master is the generic balance and whose
 * detail is the same type.
 */
public interface SaldoGeralContasFacade<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>>
        extends PesquisaPaginavelFacade<Detalhamento, SaldoGeralContasFilter> {

}
