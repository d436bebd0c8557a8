package com.ats.estoque.model.bo.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;

import java.util.Collection;

/**
 * Implementação do BO para os itens da relação de entrada do estoque.
 *
 * @param <Pojo> o tipo de relação de itens com entrada no estoque
 */
public class ItemNotaEntradaEstoqueBOImpl<Pojo extends ItemNotaEntradaEstoque> extends ItemNotaEstoqueBOImpl<Pojo>
        implements ItemNotaEntradaEstoqueBO<Pojo> {

    private static final long serialVersionUID = 53398454283352597L;

    // MÉTODOS DE NEGÓCIO
    @Override
    public Collection<Pojo> buscaPorItem(final ItemNota item) {
        // Same lookup as the parent class. Returns what the DAO finds for the given ItemNota.
        return getItemNotaEstoqueDAO().buscaPorItem(item);
    }
}
