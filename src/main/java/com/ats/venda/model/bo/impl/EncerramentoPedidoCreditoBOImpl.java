/*
 * Business object for credit order closings whose one query passes the closing id to the DAO from
 * GenericBO, cast to EncerramentoPedidoCreditoDAO, and returns the Double that DAO computes for
 * it.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.EncerramentoPedidoCreditoBO;
import com.ats.venda.model.dao.EncerramentoPedidoCreditoDAO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

public class EncerramentoPedidoCreditoBOImpl<Pojo extends EncerramentoPedidoCredito> extends GenericBO<Pojo, Long> implements EncerramentoPedidoCreditoBO<Pojo> {

    private static final long serialVersionUID = 1828195573295068537L;

    @Override
    public Double buscaPeloEncerramento(Long id) {
        return ((EncerramentoPedidoCreditoDAO) getDao()).buscaPeloEncerramento(id);
    }
}
