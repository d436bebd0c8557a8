/*
 * Two constants, PEDIDO and SOLICITACAO; ordinal and values() follow declaration order.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum OrigemReservaEstoque {
    PEDIDO,
    SOLICITACAO;
}
