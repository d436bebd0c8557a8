/*
 * Business object for order items. It inherits generic persistence from GenericBO and adds a
 * lookup of items by order id, which is passed unchanged to the DAO.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.dao.PedidoItemDAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public class PedidoItemBOImpl<Pojo extends PedidoItem> extends GenericBO<Pojo, Long> implements PedidoItemBO<Pojo> {

    @Override
    public List<PedidoItem> buscaPeloIdPedido(Long idPedido) {
        return getPedidoItemDAO().buscaPeloIdPedido(idPedido);
    }

    private PedidoItemDAO<Pojo> getPedidoItemDAO() {
        // The DAO is cast to PedidoItemDAO, so a DAO of another type fails here with
        // ClassCastException.
        return (PedidoItemDAO<Pojo>) getDao();
    }
}
