/*
 * Four sort orders for the supplier ABC curve, all also named in OrdenacaoCurvaABC.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoCurvaABCFornecedor {

    CODIGO, ALFABETICA, QUANTIDADE, MARKUP
}
