/*
 * Business contract for stock links of invoice items, looked up by the invoice item.
 */
package com.ats.estoque.model.bo;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.ItemNotaEstoque;

import java.util.Collection;

public interface ItemNotaEstoqueBO<Pojo extends ItemNotaEstoque> extends RelacaoMovimentoEstoqueBO<Pojo> {

    Collection<Pojo> buscaPorItem(ItemNota itemNota);

}
