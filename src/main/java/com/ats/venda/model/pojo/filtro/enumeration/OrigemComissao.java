/*
 * Three origins a commission can be taken from, chosen in a filter.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrigemComissao {
    PEDIDO, VENDEDOR, PRODUTO
}
