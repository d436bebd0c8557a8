/*
 * Five settings for how a PDV selects its price table, including NAOUTILIZAR.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TabelaPrecoParamPDV {
    CLIENTE,
    DOCLIENTE,
    DOUSUARIO,
    NAOUTILIZAR,
    TABELAPADRAO;
}
