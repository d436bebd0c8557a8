/*
 * Two plain constants, CODIGO and DESCRICAO, with no fields or methods.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoOrdenacao {
    CODIGO,
    DESCRICAO
}
