package com.ats.venda.model.facade.impl;

import com.ats.venda.model.facade.PedidoPesquisaFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;

/**
 * Facade para pesquisa de {@link Pedido}.
 *
 * @param <Pojo>
 *            POJO a ser pesquisado.
 */
@SuppressWarnings("javadoc")
public class PedidoPesquisaFacadeImpl<Pojo extends Pedido, Filtro extends VendaFilter> extends DoctoPedidoDevolucaoPesquisaFacadeImpl<Pojo, Filtro> implements PedidoPesquisaFacade<Pojo, Filtro> {

}
