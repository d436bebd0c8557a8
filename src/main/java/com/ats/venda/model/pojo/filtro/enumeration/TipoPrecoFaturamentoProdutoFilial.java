/*
 * Three price bases for billing a product in a branch.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPrecoFaturamentoProdutoFilial {
    VENDA, CUSTO, PRODUTO
}
