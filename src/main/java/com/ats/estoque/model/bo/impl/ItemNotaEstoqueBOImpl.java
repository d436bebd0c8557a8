package com.ats.estoque.model.bo.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.bo.ItemNotaEstoqueBO;
import com.ats.estoque.model.dao.ItemNotaEstoqueDAO;
import com.ats.estoque.model.pojo.ItemNotaEstoque;

import java.util.Collection;

/**
 * Classe genérica para implementação de BOs para classes de associação da relação de estoque com as notas.
 *
 * @param <Pojo> o tipo de nota/estoque
 */
public class ItemNotaEstoqueBOImpl<Pojo extends ItemNotaEstoque> extends RelacaoMovimentoEstoqueBOImpl<Pojo>
        implements ItemNotaEstoqueBO<Pojo> {

    private static final long serialVersionUID = 8890632970052594474L;

    // METODOS DE NEGOCIO
    @Override
    public Collection<Pojo> buscaPorItem(final ItemNota item) {
        // Returns the DAO result for the given ItemNota unchanged. Subclasses reuse the same DAO
        // access.
        return getItemNotaEstoqueDAO().buscaPorItem(item);
    }

    // METODOS AUXILIARES
    @SuppressWarnings("unchecked")
    protected ItemNotaEstoqueDAO<Pojo> getItemNotaEstoqueDAO() {
        // Assumes the injected DAO is an ItemNotaEstoqueDAO. The unchecked cast is not verified
        // against the generic type.
        return (ItemNotaEstoqueDAO<Pojo>) getDao();
    }
}
