package com.ats.venda.model.bo;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

/**
 * {@link DoctoPedidoDevolucao} BO.
 *
 * @param <Pojo>
 */
public abstract interface ConsultaVendasProdutoBO<Pojo extends DoctoPedidoDevolucao> extends
		DoctoPedidoDevolucaoBO<Pojo> {
}
