package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Lista de tipos de método de cálculo para o reajuste de custo de um item.
 *
 */
public enum TipoPeriodoReajuste {

    /**
     * Somente via reajuste manual.
     */
    ALTERACAO_MANUAL,
    /**
     * Pelo período de movimentação de entradas e saídas.
     */
    ENTRADAS_SAIDAS,
    /**
     * Pelo período de emissão da notas de entrada.
     */
    NOTA_ENTRADA

}
