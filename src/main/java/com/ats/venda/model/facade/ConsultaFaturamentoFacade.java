/*
 * Binds the generic non-Lucene search contract to ConsultaVendasClienteFilter or a subtype, and
 * declares no methods of its own.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;

public interface ConsultaFaturamentoFacade<Pojo extends Persistent, Filtro extends ConsultaVendasClienteFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro>{

}
