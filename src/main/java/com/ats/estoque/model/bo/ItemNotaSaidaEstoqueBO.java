/*
 * Marker contract for outgoing invoice-item stock links.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.ItemNotaSaidaEstoque;

public interface ItemNotaSaidaEstoqueBO<Pojo extends ItemNotaSaidaEstoque> extends ItemNotaEstoqueBO<Pojo> {

}
