/*
 * Which date, EMISSAO or FATURAMENTO, a billing query's period applies to.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum PeriodoConsultaFaturamento {
    EMISSAO, FATURAMENTO
}
