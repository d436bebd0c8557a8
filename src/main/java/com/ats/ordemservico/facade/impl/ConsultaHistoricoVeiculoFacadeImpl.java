/*
 * Builds the vehicle history list by asking OrdemServicoBO for the service orders that match the
 * filter and turning each order into one master/detail row, with the order copied into a
 * HistoricoVeiculoAuxiliar as master and the order's items as details. Before that, the document
 * numbers from numerosNFOrdensServico and numerosCFOrdensServico are merged into one map keyed by
 * order code, and each master gets its order's numbers as one joined string. The rows are paged in
 * one go by PaginatorUtil, and all BO access goes through getOrdemServicoBO, which throws when the
 * BO was never injected.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaHistoricoVeiculoFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.HistoricoVeiculoAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.NumeroDocumentoOSAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaHistoricoVeiculoFacadeImpl<Filter extends HistoricoVeiculoFilter, Mestre extends HistoricoVeiculoAuxiliar, Detalhe extends PedidoItem> implements ConsultaHistoricoVeiculoFacade<Filter, Mestre, Detalhe> {

    /**
     * Injected through setOrdemServicoBO; read only through the checking getter.
     */
    private OrdemServicoBO<OrdemServico> ordemServicoBO;

    @Override
    public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filter filtro) {
        List<OrdemServico> lista = getOrdemServicoBO().historicoVeiculo(filtro);

        // Starts as an empty map so that with no orders both document queries are skipped and
        // numDocumentos.get later returns null, which listToString turns into an empty string.
        Map<Integer, List<Object>> numDocumentos = new HashMap<Integer, List<Object>>();
        if (!NullUtil.isEmpty(lista)) {
            // Both lists go through one varargs merge, so an order with numbers in each gets them
            // in a single list, those from numerosNFOrdensServico first.
            numDocumentos = this.montaMapDocumentos(getOrdemServicoBO().numerosNFOrdensServico(lista),
                                                   getOrdemServicoBO().numerosCFOrdensServico(lista));
        }

        List<MestreDetalhe<Mestre, Detalhe>> retorno = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
        for (OrdemServico os : NullUtil.collectionNotNull(lista)) {
            // Each item is swapped for its real Item object via PersistentUtil.deproxy before the
            // items are handed out as detail rows.
            for (PedidoItem pedidoItem : os.getItens()) {
                pedidoItem.setItem(PersistentUtil.deproxy(pedidoItem.getItem(), Item.class));
            }
            HistoricoVeiculoAuxiliar historico = new HistoricoVeiculoAuxiliar();
            // Properties are copied from the order first, then the joined document numbers are set
            // on top of the copy.
            ClassUtil.copiaPropriedades(os, historico);
            // For an order whose list is [123, null, 456] this sets "123 / 456"; an order with no
            // entry in the map gets "".
            historico.setNumeroNfEcf(listToString(numDocumentos.get(os.getCodigoPedido())));

            MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
            mestreDetalhe.setMestre((Mestre) historico);
            // The double cast through Object is needed because Set<PedidoItem> cannot be cast
            // directly to Collection<Detalhe>. The copy keeps the master/detail rows from sharing
            // the order's own set.
            mestreDetalhe.setDetalhes(new ArrayList<Detalhe>((Collection<Detalhe>) (Object) (os.getItens())));
            // Every row starts collapsed.
            mestreDetalhe.setExpandido(false);
            retorno.add(mestreDetalhe);
        }

        return PaginatorUtil.paginate(retorno);
    }

    /**
     * Joins the non-null entries with " / ". The primeiro flag adds the separator only between
     * written values, so skipped nulls never leave a doubled or leading separator; a null or empty
     * list gives "".
     */
    private String listToString(List<Object> lista) {
        StringBuilder retorno = new StringBuilder();
        boolean primeiro = true;
        if (lista != null) {
            for (Object obj : lista) {
                if (obj == null) {
                    continue;
                }

                if (!primeiro) {
                    retorno.append(" / ");
                }
                retorno.append(obj.toString());
                primeiro = false;
            }
        }
        return retorno.toString();
    }

    /**
     * Groups document numbers by getCodigoOS, keeping the order of the lists and of entries within
     * each list, with duplicates kept. For example, lists [(7, 10)] and [(7, 20), (8, 30)] give
     * {7=[10, 20], 8=[30]}. Null lists inside the varargs are passed through listNotNull.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private Map<Integer, List<Object>> montaMapDocumentos(List<NumeroDocumentoOSAuxiliar>... listas) {
        Map<Integer, List<Object>> map = new HashMap<Integer, List<Object>>();

        if (listas != null) {
            for (List<NumeroDocumentoOSAuxiliar> subList : listas) {
                for (NumeroDocumentoOSAuxiliar aux : NullUtil.listNotNull(subList)) {
                    if (!map.containsKey(aux.getCodigoOS())) {
                        map.put(aux.getCodigoOS(), new ArrayList<Object>());
                    }
                    map.get(aux.getCodigoOS()).add(aux.getNumeroDocumento());
                }
            }
        }

        return map;
    }

    /**
     * Throws ConfigurationException instead of returning null, so a missing injection shows up on
     * first use.
     */
    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        if (ordemServicoBO == null) {
            throw new ConfigurationException("OrdemServicoBO não foi configurado.");
        }
        return ordemServicoBO;
    }

    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }

}
