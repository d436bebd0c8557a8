/*
 * Search contract for orders. It fixes the order and VendaFilter bounds on the inherited
 * order/return search.
 */
package com.ats.venda.model.facade;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;

public interface PedidoPesquisaFacade<Pojo extends Pedido, Filtro extends VendaFilter> extends DoctoPedidoDevolucaoPesquisaFacade<Pojo, Filtro> {

}
