/*
 * Specializes the master-detail search facade for stock reservation queries and adds no methods.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;

/**
 * Each type parameter can be narrowed to a subclass, so implementations can supply richer
 * reservation rows or filters.
 */
public interface ReservaEstoqueConsultaFacade<Mestre extends ReservaEstoqueMestre, Detalhe extends ReservaEstoqueDetalhe, Filtro extends ReservaEstoqueFilter>
      extends
      PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

}
