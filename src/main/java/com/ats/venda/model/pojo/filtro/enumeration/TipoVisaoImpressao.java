/*
 * Seven print views, adding daily, summed, per-group, hourly and per-operator sales views.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoVisaoImpressao {
    ANALITICO, SINTETICO, RESUMO_DIARIO, SOMATORIO_VENDAS, VENDAS_GRUPO, VENDAS_HORA, VENDAS_OPERADOR
}
