/*
 * Three plain constants, ENTRADA_SAIDA, ENTRADA_NF and SAIDA_VENDA, without behavior.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusSerialTempoEmEstoque {
    ENTRADA_SAIDA,
    ENTRADA_NF,
    SAIDA_VENDA
}
