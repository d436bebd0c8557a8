/*
 * Supplies the stock validation with the quantity of an order item reserved in other branches, by
 * summing its PedidoItemOutraFilial reservations.
 */
package com.ats.venda.service.validation.impl;

import com.ats.estoque.model.service.impl.EstoqueValidationServiceImpl;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;

/**
 * {@link Service} para valida&ccedil;&atilde;o de disponibilidade de elementos de
 * {@link PedidoItemEstoque}.
 */
public class PedidoItemEstoqueValidationServiceImpl extends EstoqueValidationServiceImpl<PedidoItem, PedidoItemEstoque> {

    /*
     * (non-Javadoc)
     * @see com.ats.estoque.model.service.impl.EstoqueValidationServiceImpl#getQuantidadeOutrasFiliais
     * (com.ats.framework.model.pojo.AbstractIdentificavel)
     */
    @Override
    protected double getQuantidadeOutrasFiliais(PedidoItem pojo) {
        // A null or empty reservation list counts as nothing reserved elsewhere.
        if (NullUtil.isEmpty(pojo.getReservasOutrasFiliais())) {
            return 0.0;
        }

        double total = 0.0;

        for (PedidoItemOutraFilial pof : pojo.getReservasOutrasFiliais()) {
            // Null quantities add zero; for example, reservations of 2, null and 3.5 total 5.5.
            total += NullUtil.doubleNotNull(pof.getQuantidade());
        }

        return total;
    }
}
