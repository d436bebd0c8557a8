/*
 * Two focus kinds a filter can choose: PEDIDOS or PRODUTOS.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoFoco {
    PEDIDOS, PRODUTOS
}
