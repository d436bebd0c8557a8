/*
 * Combines the plain and the filterable search contracts for order and return documents, with the
 * filter bounded by VendaFilter. It declares nothing else.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.filtro.VendaFilter;

public interface DoctoPedidoDevolucaoPesquisaFacade<Pojo extends DoctoPedidoDevolucao, Filtro extends VendaFilter> extends PesquisaFacade<Pojo>, PesquisaFiltravelFacade<Pojo, Filtro>{
}
