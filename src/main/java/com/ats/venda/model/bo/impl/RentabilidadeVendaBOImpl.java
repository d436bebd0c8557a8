/*
 * Business object for sale profitability records. Lookup by order and the dynamic-query listing
 * are passed to the DAO cast as RentabilidadeVendaDAO, and deletion calls flush on the DAO before
 * removing the record.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.RentabilidadeVendaBO;
import com.ats.venda.model.dao.RentabilidadeVendaDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.ItemConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;

import java.util.List;

public class RentabilidadeVendaBOImpl<Pojo extends RentabilidadeVenda> extends GenericBO<Pojo, Long> implements
        RentabilidadeVendaBO<Pojo> {

    private static final long serialVersionUID = -6860770071230073162L;

    @Override
    public RentabilidadeVenda buscaRentabilidadeVenda(Pedido pedido) {
        return getRentabilidadeVendaDAO().buscaRentabilidadeVenda(pedido);
    }

    @Override
    public List<ItemConsultaRentabilidadeDinamica> listaItensConsultaRentabilidadeDinamica(RentabilidadeDinamicaConsultaFilter filtro) {
        return getRentabilidadeVendaDAO().listaItensConsultaRentabilidadeDinamica(filtro);
    }

    @Override
    public void excluirRentabilidade(RentabilidadeVenda pojo) {
        // flush is called on the same DAO before exclui, so that call completes ahead of the
        // removal.
        getDao().flush();
        // Because of erasure the cast to Pojo is unchecked, so a record of another subtype is not
        // rejected at this point.
        getDao().exclui((Pojo) pojo);
    }

    /**
     * Protected so that subclasses can reach the DAO-specific queries. A DAO of another type fails
     * here with ClassCastException.
     */
    protected RentabilidadeVendaDAO<Pojo> getRentabilidadeVendaDAO() {
        return (RentabilidadeVendaDAO<Pojo>) getDao();
    }
}
