/*
 * Reuses the devolution-order business logic of DoctoPedidoDevolucaoBOImpl for a sales-by-product
 * query, and answers zero for both the generated order code and the order type.
 */
package com.ats.venda.model.bo.impl;

import com.ats.venda.model.bo.ConsultaVendasProdutoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public class ConsultaVendasProdutoBOImpl<Pojo extends DoctoPedidoDevolucao> extends DoctoPedidoDevolucaoBOImpl<Pojo>
        implements ConsultaVendasProdutoBO<Pojo> {

    private static final long serialVersionUID = 1910605317406174459L;

    @Override
    protected int geraCodigoPedido(Pojo pojo) {
        return 0;
    }

    @Override
    protected int getTipoPedido() {
        return 0;
    }
}
