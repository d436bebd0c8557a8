/*
 * Search contract for product sales. It binds PesquisaSemLuceneFacade to any Persistent result and
 * ConsultaVendasProdutoFilter.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;

public interface VendasProdutoConsultaFacade<Pojo extends Persistent, Filtro extends ConsultaVendasProdutoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
