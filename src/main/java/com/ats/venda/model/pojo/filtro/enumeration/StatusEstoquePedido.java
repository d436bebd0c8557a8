/*
 * Two stock states of an order tied to a transfer.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum StatusEstoquePedido {
    AGUARDANDO_TRANSFERENCIA, TRANSFERENCIA_CONFIRMADA
}
