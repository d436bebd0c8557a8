/*
 * Three plain constants, AMBOS, EM_ESTOQUE and VENDIDO, without added behavior.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoSerialTempoEmEstoque {
    AMBOS,
    EM_ESTOQUE,
    VENDIDO
}
