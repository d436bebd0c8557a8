/*
 * Narrows PedidoDAO to PedidoDevolucaoEstoque and adds a lookup of returns by the Integer code of
 * the returned order.
 */
package com.ats.venda.model.dao;

import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

import java.util.List;

public interface PedidoDevolucaoEstoqueDAO<Pojo extends PedidoDevolucaoEstoque> extends PedidoDAO<Pojo>{

	List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codigoPedidoDevolvido);

}
