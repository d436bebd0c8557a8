/*
 * Four sort keys a billing report filter can pick from.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoRelFaturamento {
    CODPEDIDO, DATAPEDIDO, DATAFATUR, NOMECLI;
}
