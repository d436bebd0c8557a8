/*
 * Declares the business-object contract for MetaGeral, adding to the generic BO operations one
 * lookup from a meta setting to a period and two list queries.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.util.List;

public interface MetaGeralBO<Pojo extends MetaGeral> extends BO<Pojo> {

    /**
     * Derives a PeriodoMetaGeral from the given EstabelecerMeta value.
     */
    PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta aplicaMetaPor);

    List<VendasParaMetasAux> listaVendasRepresentacaoPorTipo(ConsultaMetasFilter filtro);

    /**
     * Takes no filter, unlike listaVendasRepresentacaoPorTipo.
     */
    List<MetaGeralItem> listaTodasMetasItem();
}
