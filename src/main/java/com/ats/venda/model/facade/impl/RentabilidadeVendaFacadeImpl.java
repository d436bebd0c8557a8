/*
 * Adds removal of profitability by sale order on top of the generic CRUD facade. The BO looks up
 * the profitability record for a Pedido and deletes it only when one exists.
 * getRentabilidadeVendaBO throws ConfigurationException while the BO is unset, so
 * excluiRentabilidade cannot run before setRentabilidadeVendaBO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.bo.RentabilidadeVendaBO;
import com.ats.venda.model.facade.RentabilidadeVendaFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;

public class RentabilidadeVendaFacadeImpl<Pojo extends RentabilidadeVenda> extends GenericCadastroFacade<RentabilidadeVenda> implements
        RentabilidadeVendaFacade<RentabilidadeVenda>{
    
    private RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO;

    /**
     * {@inheritDoc}
     */
    @Override
    public void excluiRentabilidade(Pedido pedido) {
        RentabilidadeVenda rentabilidadeVenda = getRentabilidadeVendaBO().buscaRentabilidadeVenda(pedido);
        // An order with no profitability record is a no-op, so excluirRentabilidade is never
        // handed null.
        if(rentabilidadeVenda != null){
            getRentabilidadeVendaBO().excluirRentabilidade(rentabilidadeVenda);
        }
    }

    /**
     * @return the rentabilidadeVendaBO
     */
    public RentabilidadeVendaBO<RentabilidadeVenda> getRentabilidadeVendaBO() {
        if (rentabilidadeVendaBO == null) {
            throw new ConfigurationException("BO de rentabilidade não configurando.");
        }
        return rentabilidadeVendaBO;
    }

    /**
     * @param rentabilidadeVendaBO the rentabilidadeVendaBO to set
     */
    public void setRentabilidadeVendaBO(RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO) {
        this.rentabilidadeVendaBO = rentabilidadeVendaBO;
    }
}
