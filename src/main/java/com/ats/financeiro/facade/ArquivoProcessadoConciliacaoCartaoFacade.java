/*
 * Declares no methods; it fixes PesquisaSemLuceneFacade to ArquivoProcessadoConciliacaoCartaoAux
 * results filtered by ArquivoProcessadoConciliacaoCartaoFilter.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

public interface ArquivoProcessadoConciliacaoCartaoFacade extends PesquisaSemLuceneFacade<ArquivoProcessadoConciliacaoCartaoAux, ArquivoProcessadoConciliacaoCartaoFilter> {
    
}
