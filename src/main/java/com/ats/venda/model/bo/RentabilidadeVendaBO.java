/*
 * Declares the business-object contract for RentabilidadeVenda, adding a lookup by Pedido, a
 * transactional delete and a filtered list of ItemConsultaRentabilidadeDinamica rows.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.ItemConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RentabilidadeVendaBO<Pojo extends RentabilidadeVenda> extends BO<Pojo> {

    /**
     * Returns a single RentabilidadeVenda for a Pedido, while RentabilidadeItemBO returns a list
     * for the same argument.
     */
    RentabilidadeVenda buscaRentabilidadeVenda(Pedido pedido);

    /**
     * Spring's REQUIRED propagation joins a transaction already open in the caller or starts a new
     * one, and readOnly false permits writes, so the delete shares the caller's unit of work.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void excluirRentabilidade(RentabilidadeVenda rentabilidadeVenda);
    
    List<ItemConsultaRentabilidadeDinamica> listaItensConsultaRentabilidadeDinamica(RentabilidadeDinamicaConsultaFilter filtro);
}
