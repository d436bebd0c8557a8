/*
 * Declares the paged-search contract for cash-flow master-detail results, filtered by a cash-flow
 * filter, with extra operations for a prior balance, report totals, chart data and balance totals;
 * none of them carries transaction attributes here.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.HashMap;

public interface FluxoDeCaixaFacade extends PesquisaPaginavelFacade<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>, FluxoDeCaixaFilter>{

     
    /**
     * Returns a primitive double, so the result cannot be null.
     */
    double calculaSaldoAnterior(FluxoDeCaixaFilter filter);

     /**
      * Returns void, so any totals it produces must come back through the given report filter or
      * other state.
      */
     void preencheTotais(RelatorioFluxoDeCaixaFilter filtro);
      
    public String dadosGrafico();
    
    public HashMap<String, Double> preencheTotalizadoresSaldo();
}
