package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Lista de tipos de comparação <code>Nota em Dois Lotes</code>.
 *
 */
public enum TipoComparacaoNF {
    /**
     * Considera somente o total dos produtos.
     */
    TOTAL,
    /**
     * Considera o valor do ICMS.
     */
    ICMS,
    /**
     * Considera o valor do IPI.
     */
    IPI,
    /**
     * Considera a Substituição Tributária.
     */
    ST,
    /**
     * Considera o PIS.
     */
    PIS,
    /**
     * Considera o COFINS.
     */
    COFINS

}
