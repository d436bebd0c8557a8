/*
 * Three dates a sales period filter can be measured against.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPeriodoVenda {
    DATA_EMISSAO, DATA_FATURAMENTO, DATA_LIBERACAO;
}
