package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Tipo de ordenacao dos itens
 */
public enum OrdenacaoListaPreco {
    /**
     * valueOf(String) matches names exactly, including the underscores.
     */
    ALFABETICA_PRODUTO, CODIGO_PRODUTO, REFERENCIA, REFERENCIA_FABRICANTE
}
