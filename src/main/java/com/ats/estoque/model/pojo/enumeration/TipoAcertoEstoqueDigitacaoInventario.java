/*
 * Two plain constants, INDIVIDUAL and GERAL, with no fields or methods.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAcertoEstoqueDigitacaoInventario {
    INDIVIDUAL,
    GERAL
}
