package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Valores possiveis para tipo de retorno do callback.
 *
 */
public enum TipoRetornoNeoGrid {

    /**
     * Callback invalido (nao identificado).
     */
    INVALIDO,
    /**
     * Callback relativo a uma nota de saida.
     */
    SAIDA,
    /**
     * Callback relativo a um cancelamento de nota de saida.
     */
    CANCELAMENTO

}
