/*
 * Produces a sales ranking from telephony order items returned by PedidoBO. agrupaDados first
 * groups the items by contract. It then aggregates contracts under a branch/operation/plan key,
 * where filter flags can blank the operation and plan parts. Each key becomes one
 * DadoRankingVendas holding a contract count and a currency-rounded value total. listaDados then
 * sorts the rows by quantity or value with tie-breakers, and finally fills quantity and value
 * participation either over the whole list or per branch. The sort has to run before the
 * participation step, because the per-branch path relies on that order. pedidoBO must be injected
 * before use.
 */
package com.ats.telefonia.model.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ComparatorUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SimpleKeyFactory;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.util.math.CollectionTotalizer;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefonia.model.service.relatorio.auxiliar.DadoRankingVendas;
import com.ats.telefoniapojo.enumeration.OrdemRankingVendas;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.util.ContratoTelefoniaKeyFactory;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

public class RankingVendasRelatorioServiceImpl
        extends
        AbstractCollectionSimplesRelatorioService<RankingVendasFilter, DadoRankingVendas>
        implements SimplesRelatorioService<RankingVendasFilter> {

    private PedidoBO<Pedido> pedidoBO;

    /**
     * Orders rows by branch code; a null row or null branch yields a null text, which is handed to
     * ComparatorUtil as is.
     */
    private static class FilialComparator implements
            Comparator<DadoRankingVendas> {

        @Override
        public int compare(DadoRankingVendas d1, DadoRankingVendas d2) {
            return ComparatorUtil.compare(texto(d1), texto(d2));
        }

        private String texto(DadoRankingVendas o) {
            return o != null && o.getFilial() != null ? o.getFilial()
                    .getCodigo() : null;
        }
    }

    /**
     * Orders rows by operation description, with the same null handling as the branch comparator.
     */
    private static class OperacaoComparator implements
            Comparator<DadoRankingVendas> {

        @Override
        public int compare(DadoRankingVendas d1, DadoRankingVendas d2) {
            return ComparatorUtil.compare(texto(d1), texto(d2));
        }

        private String texto(DadoRankingVendas o) {
            return o != null && o.getOperacao() != null ? o.getOperacao()
                    .getDescricao() : null;
        }
    }

    /**
     * Orders rows by plan description, with the same null handling as the branch comparator.
     */
    private static class PlanoComparator implements Comparator<DadoRankingVendas> {

        @Override
        public int compare(DadoRankingVendas d1, DadoRankingVendas d2) {
            return ComparatorUtil.compare(texto(d1), texto(d2));
        }

        private String texto(DadoRankingVendas o) {
            return o != null && o.getPlano() != null ? o.getPlano()
                    .getDescricao() : null;
        }
    }

    private static class QuantidadeComparator implements
            Comparator<DadoRankingVendas> {

        @Override
        public int compare(DadoRankingVendas d1, DadoRankingVendas d2) {
            return ComparatorUtil.compare(d1.getQuantidade(), d2.getQuantidade());
        }
    }

    /**
     * Supplies the three key parts for an item. The implementation from criaAccessor returns null
     * for operation or plan when that detail is switched off, so such items fall together under
     * one key.
     */
    private interface RankingKeyAccessor {

        Filial getFilial(PedidoItemTelefonia pit);

        OperacaoTelefonia getOperacao(PedidoItemTelefonia pit);

        PlanoTelefonia getPlano(PedidoItemTelefonia pit);
    }

    /**
     * Handed to cglib KeyFactory.create, which generates a class whose instances act as value
     * keys, equal when built from equal arguments.
     */
    private interface RankingKeyFactory {

        Object newInstance(Filial filial, OperacaoTelefonia operacao,
                PlanoTelefonia plano);
    }

    private static class ValorComparator implements
            Comparator<DadoRankingVendas> {

        @Override
        public int compare(DadoRankingVendas d1, DadoRankingVendas d2) {
            return ComparatorUtil.compare(d1.getValor(), d2.getValor());
        }
    }

    @Override
    protected Collection<DadoRankingVendas> listaDados(Relatorio rel,
            RankingVendasFilter filtro) {
        // For example, a base template name "X" becomes "XPorFilial" when grouping by branch. The
        // passed Relatorio is changed, so the caller sees the new name.
        rel.setNomeModelo(getNomeModelo()
                + (NullUtil.booleanNotNull(filtro.getAgruparPorFilial())
                ? "PorFilial" : ""));
        List<PedidoItemTelefonia> itens = getPedidoBO().listaItensTelefonia(
                filtro);
        List<DadoRankingVendas> retorno = agrupaDados(filtro, itens);
        // Collections.sort is stable. This lets the branch sort inside calculaParticipacao keep
        // the ranking order set here within each branch.
        ordenaDados(filtro, retorno);
        calculaParticipacao(filtro, retorno);
        return retorno;
    }

    /**
     * The totalizer is configured with two accessors. The first reads the quantity converted to
     * BigDecimal and stores the quantity share. The second reads the value and stores the value
     * share. For example, quantities 3 and 1 in one group give the first row three quarters of
     * that group's total.
     */
    private void calculaParticipacao(RankingVendasFilter filtro,
            List<DadoRankingVendas> retorno) {
        // Calcula os percentuais
        CollectionTotalizer<DadoRankingVendas> totalizer =
                new CollectionTotalizer<DadoRankingVendas>()
                .percentualParticipacao(
                new CollectionTotalizer.ReadWriteAccessor<DadoRankingVendas>() {
            @Override
            public BigDecimal getOrigin(DadoRankingVendas t) {
                return new BigDecimal(t.getQuantidade());
            }

            @Override
            public BigDecimal getResult(DadoRankingVendas t) {
                return t.getParticipacaoQuantidade();
            }

            @Override
            public void setResult(DadoRankingVendas t, BigDecimal result) {
                t.setParticipacaoQuantidade(result);
            }
        }).percentualParticipacao(
                new CollectionTotalizer.ReadWriteAccessor<DadoRankingVendas>() {
            @Override
            public BigDecimal getOrigin(DadoRankingVendas t) {
                return t.getValor();
            }

            @Override
            public BigDecimal getResult(DadoRankingVendas t) {
                return t.getParticipacaoValor();
            }

            @Override
            public void setResult(DadoRankingVendas t,
                    BigDecimal result) {
                t.setParticipacaoValor(result);
            }
        });
        // Divide a ordenação por filial aqui (se aplicável) pois a partir
        // daqui não será mais relevante a ordem
        if (NullUtil.booleanNotNull(filtro.getAgruparPorFilial())) {
            // The sort is stable, so rows are brought together by branch code while keeping their
            // ranking order inside each branch.
            Collections.sort(retorno, new FilialComparator());
            // Processa cada uma das filiais separadamente
            Map<Filial, Collection<DadoRankingVendas>> mapa = MapUtil
                    .classifica(retorno, DadoRankingVendas.class, "filial");
            // Each branch is totalled on its own, so percentages add up per branch rather than
            // across the whole report.
            for (Collection<DadoRankingVendas> colecao : mapa.values()) {
                totalizer.processa(colecao);
            }
            // Remonta a lista a partir dos grupos de cada filial
            Collection<Collection<DadoRankingVendas>> valores = mapa.values();
            // The list is cleared and refilled in place because listaDados returns this same list
            // object.
            List<DadoRankingVendas> novaLista = CollectionUtil.joinedList(valores
                    .toArray(new Collection[valores.size()]));
            retorno.clear();
            retorno.addAll(novaLista);
        } else {
            // Processa o total de todas as filiais
            totalizer.processa(retorno);
        }
    }

    /**
     * The primary criterion is quantity when the order is QUANTIDADE and value for any other
     * order. Ties are broken by operation description, then plan description, then branch code.
     * nullsLast places null elements after all others. The raw List cast is only needed to pass
     * the comparator array to Ordering.compound.
     */
    private void ordenaDados(RankingVendasFilter filtro,
            List<DadoRankingVendas> retorno) {
        // Ordena a lista, conforme a ordenação escolhida
        Comparator<DadoRankingVendas> comparator = Ordering
                .<DadoRankingVendas>compound((List) CollectionUtil.listOf(new Comparator[]{
                filtro.getOrdem() == OrdemRankingVendas.QUANTIDADE ?
                new QuantidadeComparator() : new ValorComparator(),
                new OperacaoComparator(),
                new PlanoComparator(),
                new FilialComparator()}))
                .nullsLast();
        Collections.sort(retorno, comparator);
    }

    /**
     * For example, take two contracts under the same key: one has items of 50.00 and 30.00, the
     * other a single item of 20.00. The result is quantidade 2 and valor 100.00, because the count
     * grows per contract, not per item.
     */
    private List<DadoRankingVendas> agrupaDados(RankingVendasFilter filtro,
            List<PedidoItemTelefonia> itens) {
        // Monta a estrutura de dados para os contratos
        Map<Object, Collection<PedidoItemTelefonia>> mapaContratos = MapUtil
                .classifica(itens,
                (SimpleKeyFactory) new ContratoTelefoniaKeyFactory());

        // Agrega os dados em um mapa. A chave usada é a combinação
        // filial/operação/plano, conforme o detalhamento selecionado
        Map<Object, DadoRankingVendas> mapaRanking = new HashMap<Object, DadoRankingVendas>();
        // This accessor only fills the row fields. The keys come from a separate accessor built by
        // criaKeyFactory with the same flags, so fields and keys agree.
        final RankingKeyAccessor accessor = criaAccessor(filtro);
        SimpleKeyFactory<Collection<PedidoItemTelefonia>> keyFactory = criaKeyFactoryColecao(filtro);
        MapUtil
                .processaLista(
                mapaRanking,
                mapaContratos.values(),
                keyFactory,
                new MapUtil.MapItemHandler<Object, DadoRankingVendas, Collection<PedidoItemTelefonia>>() {
            @Override
            public void trataItem(
                    Map<Object, DadoRankingVendas> mapa, Object chave,
                    Collection<PedidoItemTelefonia> valor) {
                // Only the first item describes the contract. The key and the row fields assume
                // that every item of a contract shares the same branch, operation and plan.
                PedidoItemTelefonia primeiro = CollectionUtil
                        .primeiro(valor);
                DadoRankingVendas dado = mapa.get(chave);
                // Recupera o dado. Se não estava no mapa, cria e inclui
                if (dado == null) {
                    // The branch, operation and plan of a new row come from the first contract
                    // that reaches its key.
                    dado = new DadoRankingVendas();
                    dado.setFilial(accessor.getFilial(primeiro));
                    dado.setOperacao(accessor.getOperacao(primeiro));
                    dado.setPlano(accessor.getPlano(primeiro));
                    dado.setQuantidade(0);
                    dado.setValor(BigDecimalUtil.ZERO);
                    mapa.put(chave, dado);
                }
                // Agrega
                dado.setQuantidade(dado.getQuantidade() + 1);
                for (PedidoItemTelefonia pit : valor) {
                    // Each item total is rounded with BigDecimalUtil.currency before it is added,
                    // so the sum is made of rounded amounts.
                    dado.setValor(dado.getValor().add(
                            BigDecimalUtil.currency(pit
                            .getTotalItem())));
                }
            }
        });
        // HashMap values come out in no defined order, which is why ordenaDados sorts them
        // afterwards.
        List<DadoRankingVendas> retorno = new ArrayList<DadoRankingVendas>(
                mapaRanking.values());
        return retorno;
    }

    /**
     * Turns an item key into a contract key by keying the whole collection on its first item.
     */
    private SimpleKeyFactory<Collection<PedidoItemTelefonia>> criaKeyFactoryColecao(
            RankingVendasFilter filtro) {
        final SimpleKeyFactory<PedidoItemTelefonia> interno =
                criaKeyFactory(filtro);
        return new SimpleKeyFactory<Collection<PedidoItemTelefonia>>() {
            @Override
            public Object newInstance(Collection<PedidoItemTelefonia> t) {
                return interno.newInstance(CollectionUtil.primeiro(t));
            }
        };
    }

    /**
     * Builds the cglib key factory once and combines the three accessor values into one key per
     * item.
     */
    private SimpleKeyFactory<PedidoItemTelefonia> criaKeyFactory(
            RankingVendasFilter filtro) {
        final RankingKeyAccessor accessor = criaAccessor(filtro);
        final RankingKeyFactory interno =
                (RankingKeyFactory) KeyFactory.create(RankingKeyFactory.class);
        return new SimpleKeyFactory<PedidoItemTelefonia>() {
            @Override
            public Object newInstance(PedidoItemTelefonia t) {
                return interno.newInstance(accessor.getFilial(t),
                        accessor.getOperacao(t), accessor.getPlano(t));
            }
        };
    }

    /**
     * The two detail flags are read once and captured by the accessor. The branch always comes
     * from the item's order.
     */
    private RankingKeyAccessor criaAccessor(RankingVendasFilter filtro) {
        final boolean naoDetalharOperacoes = NullUtil
                .booleanNotNull(filtro.getNaoDetalharOperacoes());
        final boolean naoDetalharPlanos = NullUtil
                .booleanNotNull(filtro.getNaoDetalharPlanos());
        return new RankingKeyAccessor() {
            @Override
            public Filial getFilial(PedidoItemTelefonia pit) {
                return pit.getPedido().getFilial();
            }

            @Override
            public OperacaoTelefonia getOperacao(PedidoItemTelefonia pit) {
                return naoDetalharOperacoes ? null : pit
                        .getOperacaoTelefonia();
            }

            @Override
            public PlanoTelefonia getPlano(PedidoItemTelefonia pit) {
                return naoDetalharPlanos ? null : pit
                        .getPlanoTelefonia();
            }
        };
    }

    public PedidoBO<Pedido> getPedidoBO() {
        // Throws ConfigurationException when no PedidoBO was injected, instead of failing later
        // with a NullPointerException.
        if (pedidoBO == null) {
            throw new ConfigurationException("BO de pedido não informado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }
}
