/*
 * Three grouping options for a price list, picked by filter code.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum AgrupamentoListaPreco {
    FORNECEDOR,
    GRUPO_SUBGRUPO,
    LOCALIZACAO
}
