/*
 * Five price bases a caller can choose for valuing ABC curve items.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum PrecoCalculoCurvaABC {
    MEDIO_ATUAL, CUSTO_ATUAL, ULTIMA_COMPRA, CUSTO_DIA, MEDIO_DIA
}
