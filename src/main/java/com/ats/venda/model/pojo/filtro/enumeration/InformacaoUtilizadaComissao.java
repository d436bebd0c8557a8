/*
 * Two kinds of information a commission calculation can be based on.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum InformacaoUtilizadaComissao {

    VENDA, LIQUIDACOES;
}
