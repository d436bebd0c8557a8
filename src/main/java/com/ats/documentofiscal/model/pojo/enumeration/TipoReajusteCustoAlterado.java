package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * How a changed cost is readjusted: manually, by sale-price formula, or by price table.
 */
public enum TipoReajusteCustoAlterado {

    /**
     * Reajuste manual.
     */
    MANUAL,
    /**
     * Reajuste automático baseado em fórmula de cálculo para preço de venda, para mais ou menos centavos
     * do custo informado.
     */
    FORMULA_PRECO_VENDA,
    /**
     * Reajuste automático baseado em uma tabela de preço.
     */
    TABELA_PRECO

}
