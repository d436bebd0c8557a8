/*
 * Three document kinds a returned order can be linked to.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPedidoDevolucao {
    NF, CUPOM, CF_E
}
