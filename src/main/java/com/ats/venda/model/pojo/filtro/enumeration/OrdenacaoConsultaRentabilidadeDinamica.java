package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Tipo de ordenacao para consultas de rentabilidade dinamica
 */
public enum OrdenacaoConsultaRentabilidadeDinamica {
    /**
     * values() lists these in declaration order, so reordering changes any ordinal-based use.
     */
    CODIGO, ALFABETICA, ITENS_MAIS_VENDIDOS, PERCENTUAL_RENTABILIDADE_OPERACIONAL, VALOR_MARGEM_CONTRIB_OPERACIONAL
}
