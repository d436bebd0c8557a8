/*
 * Three constants, REFERENCIA, REF_FABRICANTE and REF_GRADE, with no added behavior.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum RefConsideradaDigitacaoInventario {
    REFERENCIA,
    REF_FABRICANTE,
    REF_GRADE
}
