/*
 * Six plain constants; values() returns them in declaration order, starting with
 * EXISTE_NO_SISTEMA.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusSerialConferenciaInventario {
    EXISTE_NO_SISTEMA,
    EXISTE_NA_PLANILHA,
    EXISTE_SISTEMA_E_PLANILHA,
    EXISTE_OUTRA_FILIAL,
    EXISTE_N_PRODUTOS,
    EM_TRANSITO
}
