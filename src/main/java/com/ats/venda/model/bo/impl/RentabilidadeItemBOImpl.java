/*
 * Business object for profitability items, which are reached through a sale-level profitability
 * record. Item lookup needs the injected RentabilidadeVendaBO, whose getter throws
 * ConfigurationException until the setter has run. Deletion goes straight to the DAO.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.RentabilidadeItemBO;
import com.ats.venda.model.bo.RentabilidadeVendaBO;
import com.ats.venda.model.dao.RentabilidadeItemDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;

import java.io.Serializable;
import java.util.List;

public class RentabilidadeItemBOImpl<Pojo extends RentabilidadeItem> extends GenericBO<Pojo, Serializable>
        implements RentabilidadeItemBO<Pojo> {

    private RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO;

    /**
     * The DAO is cast to RentabilidadeItemDAO, so a DAO of another type fails with
     * ClassCastException.
     */
    @Override
    public void excluirRentabilidadeItem(RentabilidadeItem pojo) {
        ((RentabilidadeItemDAO) getDao()).excluirRentabilidadeItem(pojo);
    }

    @Override
    public List<RentabilidadeItem> buscaRentabilidadeItens(Pedido pedido) {
        // Works in two steps: it first finds the sale-level profitability record for the order,
        // then asks the DAO for the items tied to that record.
        RentabilidadeVenda venda = getRentabilidadeVendaBO().buscaRentabilidadeVenda(pedido);
        return ((RentabilidadeItemDAO) getDao()).buscaRentabilidadeItens(venda);
    }

    public RentabilidadeVendaBO<RentabilidadeVenda> getRentabilidadeVendaBO() {
        if (rentabilidadeVendaBO == null) {
            throw new ConfigurationException("BO de RentabilidadeVenda não configurado.");
        }
        return rentabilidadeVendaBO;
    }

    public void setRentabilidadeVendaBO(
            RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO) {
        this.rentabilidadeVendaBO = rentabilidadeVendaBO;
    }

}
