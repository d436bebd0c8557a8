/*
 * Declares nothing of its own: it binds PesquisaSemLuceneFacade to AjusteDocReceberConciliacaoAux
 * results and AjusteDocReceberConciliacaoFilter criteria.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

public interface AjusteDocReceberConciliacaoFacade<Pojo extends AjusteDocReceberConciliacaoAux, Filtro extends AjusteDocReceberConciliacaoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
