/*
 * Search contract for customer sales per product. It binds PesquisaSemLuceneFacade to any
 * Persistent result and ConsultaVendasClienteFilter.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;

public interface VendasClienteFocoProdutoConsultaFacade<Pojo extends Persistent, Filtro extends ConsultaVendasClienteFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
