/*
 * Search contract for opening balances, using the Lucene-backed search facade.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

public interface SaldoInicialPesquisaFacade<Pojo extends SaldoDiarioCaixa, Filtro extends SearchFilter> extends PesquisaLuceneFacade<Pojo, Filtro> {

}
