/*
 * Seven sort orders for the ABC curve, including both MAIOR_VALOR and MENOR_VALOR.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoCurvaABC {
    CODIGO, ALFABETICA, MAIOR_VALOR, QUANTIDADE, MARKUP, PESO, MENOR_VALOR
}
