package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.ItemNotaSaidaEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaSaidaEstoque;

/**
 * Implementação do BO para os itens da relação de saída do estoque.
 *
 * @param <Pojo> o tipo de relação de itens com saída do estoque
 */
public class ItemNotaSaidaEstoqueBOImpl<Pojo extends ItemNotaSaidaEstoque> extends ItemNotaEstoqueBOImpl<Pojo>
        implements ItemNotaSaidaEstoqueBO<Pojo> {

}
