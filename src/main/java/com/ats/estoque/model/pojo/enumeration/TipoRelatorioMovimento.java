/*
 * Three plain constants, AMBOS, ENTRADAS and SAIDAS, without added behavior.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoRelatorioMovimento {
    AMBOS,
    ENTRADAS,
    SAIDAS
}
