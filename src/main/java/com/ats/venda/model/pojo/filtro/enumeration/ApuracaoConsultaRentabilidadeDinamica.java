package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Tipo de apuração para consulta de rentabilidade dinâmica
 */
public enum ApuracaoConsultaRentabilidadeDinamica {
    /**
     * AMBOS is a constant of its own, not a combined flag.
     */
    FATURADOS, NAO_FATURADOS, AMBOS
}
