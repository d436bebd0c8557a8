package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Tipo de apresentacao pata estoque da lista de preco
 */
public enum ListaEstoqueListaPreco {
    NEGATIVOS, POSITIVOS, TODOS
}
