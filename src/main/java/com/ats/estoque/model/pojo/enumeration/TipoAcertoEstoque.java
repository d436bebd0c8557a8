/*
 * Three plain constants, ENTRADA, SAIDA and AMBOS, with no fields.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAcertoEstoque {
    ENTRADA,
    SAIDA,
    AMBOS;
}
