/*
 * Three plain constants, REALIZADO, PENDENTE and SAIDA_TRANSFERENCIA_ESTOQUE, without fields.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusDespachoItem {
    REALIZADO,
    PENDENTE,
    SAIDA_TRANSFERENCIA_ESTOQUE
}
