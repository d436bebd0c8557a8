/*
 * Declares a Long-keyed data-access contract for MetaGeral goals. It resolves the PeriodoMetaGeral
 * for an EstabelecerMeta choice, checks one goal against a period, and returns sales grouped per
 * entity for a ConsultaMetasFilter.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.util.List;

public interface MetaGeralDAO<Pojo extends MetaGeral> extends DAO<Pojo, Long> {

    PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta filtrarMeta);

    /**
     * Returns a boxed Boolean, so unboxing it throws if an implementation returns null.
     */
    Boolean isEntidadeParaPeriodo(Pojo pojo);

    List<VendasParaMetasAux> retornaVendasRepresentacaoPorEntidade(ConsultaMetasFilter filter);

    /**
     * Takes no filter, so it has no way to narrow which MetaGeralItem rows come back.
     */
    List<MetaGeralItem> listaTodasMetasItem();

}
