package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Tipo de pedido possivel
 */
public enum TipoPedido {
    /**
     * This is a separate type from TipoPedidoDevolucao, and shared names such as NF do not
     * convert.
     */
    NF, PDV, CUPOM, ORDEM_SERVICO
}
