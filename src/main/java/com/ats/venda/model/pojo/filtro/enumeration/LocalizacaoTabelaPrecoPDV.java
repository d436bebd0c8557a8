/*
 * Two places, CABECALHO or ITENS, where a PDV price table is chosen.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum LocalizacaoTabelaPrecoPDV {
    CABECALHO, ITENS;
}
