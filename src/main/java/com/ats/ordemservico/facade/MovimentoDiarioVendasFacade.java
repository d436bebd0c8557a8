/*
 * Query contract without Lucene returning MovimentoDiarioAuxiliar rows for a
 * MovimentacaoDiariaVendasFilter, adding no methods.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;

public interface MovimentoDiarioVendasFacade<Pojo extends MovimentoDiarioAuxiliar, Filtro extends MovimentacaoDiariaVendasFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {
}
