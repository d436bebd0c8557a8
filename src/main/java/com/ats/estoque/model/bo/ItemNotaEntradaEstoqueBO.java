package com.ats.estoque.model.bo;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;

import java.util.Collection;

public interface ItemNotaEntradaEstoqueBO<Pojo extends ItemNotaEntradaEstoque> extends ItemNotaEstoqueBO<Pojo> {

    /**
     * Busca por um campo específico.
     * 
     * @param campo Campo da busca;
     * @param valor Valor da busca;
     * 
     * @return Lista de pojos;
     */
    Collection<Pojo> buscaPorCampo(String campo, Object valor);

    /**
     * Redeclared so the result is typed by this interface's Pojo, meaning entry-note links instead
     * of the general ItemNotaEstoque.
     */
    @Override
    Collection<Pojo> buscaPorItem(ItemNota itemNota);
    
}
