/*
 * Enumerates CTe kinds, each carrying a fixed integer code.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Tipos de CTe
 *
 */
public enum TipoCTe {
    CTE_NORMAL(0),
    CTE_COMPLEMENTO_VALORES(1),
    CTE_ANULACAO_VALORES_ENTRADA(2),
    CTE_SUBSTITUTO_CTE_ANULADO(3);

    /**
     * Set once per constant; the values run 0 to 3 in declaration order, matching ordinal().
     */
    private final int codigo;

    private TipoCTe(int codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the codigo
     */
    public int getCodigo() {
        return codigo;
    }
}
