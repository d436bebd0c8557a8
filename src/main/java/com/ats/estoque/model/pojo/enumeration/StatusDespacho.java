/*
 * Four plain constants; no transition rules between them are coded here.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusDespacho {
    PENDENTE,
    PARCIAL,
    FINALIZADO,
    SAIDA_TRANSFERENCIA_ESTOQUE
}
