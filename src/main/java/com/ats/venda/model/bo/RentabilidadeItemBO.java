/*
 * Declares the business-object contract for RentabilidadeItem, adding a delete by entity and a
 * list lookup by Pedido to the generic BO operations.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeItem;

import java.util.List;

public interface RentabilidadeItemBO<Pojo extends RentabilidadeItem> extends BO<Pojo> {

    void excluirRentabilidadeItem(RentabilidadeItem rentabilidadeItem);
    
    List<RentabilidadeItem> buscaRentabilidadeItens(Pedido pedido);
}
