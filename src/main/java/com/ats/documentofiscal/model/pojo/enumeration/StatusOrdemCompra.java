package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Valores de status de uma ordem de compra em uma nota de devolução.
 *
 */
public enum StatusOrdemCompra {

    /**
     * A ordem de compra nunca teve itens devolvidos.
     */
    EM_ABERTO,
    /**
     * A ordem de compra teve alguns de seus itens devolvidos.
     */
    FECHADA_PARCIALMENTE,
    /**
     * Todos os itens da ordem de compra foram devolvidos.
     */
    FECHADA
}
