package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Tipo de periodo utilizado pela Curva ABC
 */
public enum PeriodoCurvaABC {
    /**
     * This is a separate type from PeriodoConsultaFaturamento despite the shared FATURAMENTO name.
     */
    VENDA, FATURAMENTO
}
