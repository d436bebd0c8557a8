/*
 * Order status filter with FATURADO, NAO_FATURADO and an AMBOS choice.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum StatusPedido {
    AMBOS, FATURADO, NAO_FATURADO
}
