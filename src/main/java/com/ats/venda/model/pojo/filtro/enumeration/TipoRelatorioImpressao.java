/*
 * Two print layouts a report can use: ANALITICO or SINTETICO.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoRelatorioImpressao {
    ANALITICO, SINTETICO
}
