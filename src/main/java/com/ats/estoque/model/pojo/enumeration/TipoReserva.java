/*
 * Two plain constants, ENTRADA and SAIDA, with no fields or methods.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoReserva {
    ENTRADA,
    SAIDA
}
