/*
 * Builds a sales profitability query: raw sale items are grouped by the chosen totalization key,
 * valued, totalled, sorted and numbered, then returned as a paginator or as a report data source.
 * busca reloads items into a cache on the filter only when a non-dynamic filter property changed
 * since the last load, and transformaDados then works on that cache alone. The filter is the
 * shared state, holding the items, the filter snapshot and the grand total. montaDataSource reads
 * the cache without loading it, so busca must run first on the same filter.
 */
package com.ats.venda.service.consulta.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.bo.RentabilidadeVendaBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.CacheConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.ItemConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.PercentualRentabilidadeDinamica;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.TotalConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoConsultaRentabilidade;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.consulta.RentabilidadeDinamicaConsultaService;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RentabilidadeDinamicaConsultaServiceImpl implements RentabilidadeDinamicaConsultaService {

    private final static Logger logger = LoggerFactory.getLogger(RentabilidadeDinamicaConsultaServiceImpl.class);

    /**
     * Filter properties left out of the cache snapshot and out of the staleness check, so changing
     * only the cache, ordering or totalization regroups the cached items without querying again.
     */
    private static String[] FILTROS_DINAMICOS = new String[] { "cache", "ordenacao", "totalizacao" };

    /**
     * Collaborators are set through setters; each getter except getParametroRentabilidade throws
     * ConfigurationException when its field was never set.
     */
    private RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO;
    private AcessoService<Permissao> acessoService;
    private ParametroRentabilidade parametroRentabilidade;
    private ProdutoBO<Produto> produtoBO;
    private CalculaRentabilidadeService calculaRentabilidadeService;
    private PedidoItemBO<PedidoItem> pedidoItemBO;

    @Override
    public Paginator<DadoConsultaRentabilidadeDinamica> busca(final SearchFilter searchFilter) {

        // The cast throws ClassCastException for any other filter type.
        final RentabilidadeDinamicaConsultaFilter filtro = (RentabilidadeDinamicaConsultaFilter) searchFilter;

        // Must precede transformaDados, which reads filtro.getCache() and would meet a null cache
        // on a first call.
        obtemDados(filtro);

        return transformaDados(filtro);
    }

    @Override
    public DadosRelatorioSimples montaDataSource(final Relatorio rel, final RentabilidadeDinamicaConsultaFilter filtro) {

        // Wraps the paginator as a List for JRBeanCollectionDataSource. No reload happens here:
        // the cache left on the filter by an earlier busca is regrouped and recomputed, so the
        // rows match the latest search.
        final List<DadoConsultaRentabilidadeDinamica> list = new PaginatorLazyList(transformaDados(filtro));

        // In the standard mode the Excel layout is swapped for the default one; the report mode
        // keeps whatever Excel layout rel already has.
        if (!filtro.isRelatorioRentabilidadeDinamica()) {
            rel.setNomeModeloExcel("relatorioRentabilidadeDinamicaPadrao");
        }

        // Report parameters are the branch name, the access date shifted to the current time of
        // day, the user login and both period bounds formatted as text.
        return new DadosRelatorioSimples(new JRBeanCollectionDataSource(list),
                new MapBuilder().put("empresa", getAcessoService().getFilial().getNome()).put("data", DateUtil.dataHoraParaString(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso())))
                .put("usuario", getAcessoService().getUsuario().getLogin()).put("filtroPeriodoInicio", DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()))
                .put("filtroPeriodoFinal", DateUtil.dataParaString(filtro.getPeriodo().getDataFinal())).getMap());
    }

    @Override
    public Collection<Relatorio> listaRelatorios(final String nomeView) {

        // nomeView is not consulted; one report definition is always returned, using the same name
        // for the main and Excel layouts.
        final Relatorio rel = new Relatorio();

        rel.setNomeModelo("relatorioRentabilidadeDinamica");
        rel.setNomeModeloExcel("relatorioRentabilidadeDinamica");
        rel.setTitulo("RENTABILIDADE");

        return CollectionUtil.listOf(rel);
    }

    private Paginator<DadoConsultaRentabilidadeDinamica> transformaDados(final RentabilidadeDinamicaConsultaFilter filtro) {

        // Rows come out of a HashMap in no fixed order; ordenaDados below sets the order before
        // numbering.
        final List<DadoConsultaRentabilidadeDinamica> retorno = agrupaDados(filtro);

        // Standard mode takes percentages from summed stored values and totals the raw cached
        // items; report mode recomputes costs and margins per row, then totals the computed rows.
        if (!filtro.isRelatorioRentabilidadeDinamica()) {
            calculaPercentuais(retorno);
            preencheTotalGeral(filtro.getCache());
        } else {
            calculaDados(retorno);
            preencheTotalGeralDados(filtro.getCache(), retorno);
        }

        // Sorting must precede preencheSequencia so that sequence numbers follow the displayed
        // order.
        ordenaDados(filtro, retorno);

        preencheSequencia(retorno);

        return PaginatorUtil.paginate(retorno);
    }

    /**
     * Numbers rows from 1 in list order, so three sorted rows get 1, 2 and 3.
     */
    private void preencheSequencia(final List<DadoConsultaRentabilidadeDinamica> retorno) {

        int sequencia = 1;

        for (final DadoConsultaRentabilidadeDinamica dado : retorno) {
            dado.setNumeroSequencial(sequencia++);
        }
    }

    private void calculaDados(final List<DadoConsultaRentabilidadeDinamica> retorno) {
        for (final DadoConsultaRentabilidadeDinamica dado : retorno) {
            calculaDados(dado);
        }
    }

    private void calculaPercentuais(final List<DadoConsultaRentabilidadeDinamica> retorno) {
        for (final DadoConsultaRentabilidadeDinamica dado : retorno) {
            calculaPercentuais(dado);
        }
    }

    /**
     * Report-mode valuation of one grouped row. It overwrites the margins summed in agrupaDados
     * with values derived from sales, summed cost and the current branch's monthly percentages.
     * Rows with null or zero sales keep their accumulated values and get no percentages.
     */
    private void calculaDados(final DadoConsultaRentabilidadeDinamica dado) {

        if (dado.getValorVenda() != null && !BigDecimalUtil.isZero(dado.getValorVenda())) {

            // Selling cost is sales times the other-expenses percentage divided by
            // BigDecimalUtil.CEM; the branch parameters are read again for every row.
            dado.setValorCustoVenda(dado.getValorVenda().multiply(getParametroRentabilidade().getPercOutrasDespeMes(getAcessoService().getFilial()).divide(BigDecimalUtil.CEM)));
            // Acquisition cost adds the operating-cost share of sales to the summed cost, which in
            // this mode is the average-cost figure set in agrupaDados.
            dado.setValorCustoAquisicao(dado.getValorVenda().multiply(getParametroRentabilidade().getPercCustoOperacMes(getAcessoService().getFilial()).divide(BigDecimalUtil.CEM)).add(dado.getValorCusto()));
            dado.setValorMargemRentabilidadeBruta(dado.getValorVenda().subtract(dado.getValorCustoAquisicao()));
            // Example: sales 1000, cost 600, selling cost 50 and operating share 100 give
            // acquisition 700, gross margin 300 and operating margin 250.
            dado.setValorMargemRentabilidadeOperacional(dado.getValorVenda().subtract(dado.getValorCustoAquisicao()).subtract(dado.getValorCustoVenda()));
            // Ratios are rounded HALF_UP to four places before scaling by BigDecimalUtil.CEM, so
            // 300 over 1000 gives 0.3000; zero sales was excluded above, so the division cannot
            // hit zero.
            dado.setPercentualRentabilidadeBruta(dado.getValorMargemRentabilidadeBruta().divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
            dado.setPercentualRentabilidadeOperacional(dado.getValorMargemRentabilidadeOperacional().divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
        }
    }

    /**
     * Standard-mode percentages, used for grouped rows and for the grand total alike since both
     * are PercentualRentabilidadeDinamica. They are derived from values already summed, not
     * recomputed; null or zero sales leaves every percentage unset.
     */
    private void calculaPercentuais(final PercentualRentabilidadeDinamica dado) {

        if (dado.getValorVenda() != null && !BigDecimalUtil.isZero(dado.getValorVenda())) {
            dado.setPercentualCustoAquisicao(dado.getValorTotalAquisicao().divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
            // Selling-cost share combines commission and other expenses: 30 plus 20 on sales of
            // 1000 gives 0.0500 before scaling.
            dado.setPercentualCustoVenda(dado.getValorComissao().add(dado.getValorOutrasDespesas()).divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
            dado.setPercentualRentabilidadeBruta(dado.getValorMargemRentabilidadeBruta().divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
            dado.setPercentualRentabilidadeOperacional(dado.getValorMargemRentabilidadeOperacional().divide(dado.getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
        }
    }

    private void ordenaDados(final RentabilidadeDinamicaConsultaFilter filtro, final List<DadoConsultaRentabilidadeDinamica> retorno) {

        // At most one of the two key functions ends up set; when neither is, rows are sorted by
        // description.
        Function<DadoConsultaRentabilidadeDinamica, BigDecimal> funcaoOrdenacao = null;
        Function<DadoConsultaRentabilidadeDinamica, String> funcaoOrdenacaoString = null;

        final Function<DadoConsultaRentabilidadeDinamica, String> funcaoOrdenacaoDefault = new Function<DadoConsultaRentabilidadeDinamica, String>() {

            @Override
            public String apply(final DadoConsultaRentabilidadeDinamica dado) {
                return dado == null ? null : dado.getDescricao();
            }
        };

        // CODIGO sorts by the grouping key only for client, supplier, product or seller
        // totalization; any other totalization falls back to description.
        if (filtro.getOrdenacao() == OrdenacaoConsultaRentabilidadeDinamica.CODIGO) {

            funcaoOrdenacaoString = filtro.getOrdenacao() == OrdenacaoConsultaRentabilidadeDinamica.CODIGO
                    && ObjectUtil.estaDentre(filtro.getTotalizacao(), TotalizacaoConsultaRentabilidade.CLIENTE, TotalizacaoConsultaRentabilidade.FORNECEDOR, TotalizacaoConsultaRentabilidade.PRODUTO,
                            TotalizacaoConsultaRentabilidade.VENDEDOR) ? new Function<DadoConsultaRentabilidadeDinamica, String>() {

                        @Override
                        public String apply(final DadoConsultaRentabilidadeDinamica dado) {
                            // The key is compared as text, so key 10 sorts before key 9.
                            return dado == null || dado.getChaveTotalizador() == null ? null : dado.getChaveTotalizador().toString();
                        }
                    } : null;

        } else {

            // The numeric orderings sort descending; ITENS_MAIS_VENDIDOS applies only to product
            // totalization and otherwise falls back to description.
            funcaoOrdenacao = filtro.getOrdenacao() == OrdenacaoConsultaRentabilidadeDinamica.PERCENTUAL_RENTABILIDADE_OPERACIONAL ? new Function<DadoConsultaRentabilidadeDinamica, BigDecimal>() {

                @Override
                public BigDecimal apply(final DadoConsultaRentabilidadeDinamica dado) {
                    return dado == null ? null : dado.getPercentualRentabilidadeOperacional();
                }
            } : filtro.getOrdenacao() == OrdenacaoConsultaRentabilidadeDinamica.VALOR_MARGEM_CONTRIB_OPERACIONAL ? new Function<DadoConsultaRentabilidadeDinamica, BigDecimal>() {

                @Override
                public BigDecimal apply(final DadoConsultaRentabilidadeDinamica dado) {
                    return dado == null ? null : dado.getValorMargemRentabilidadeOperacional();
                }
            } : filtro.getOrdenacao() == OrdenacaoConsultaRentabilidadeDinamica.ITENS_MAIS_VENDIDOS && filtro.getTotalizacao() == TotalizacaoConsultaRentabilidade.PRODUTO ? new Function<DadoConsultaRentabilidadeDinamica, BigDecimal>() {

                        @Override
                        public BigDecimal apply(final DadoConsultaRentabilidadeDinamica dado) {
                            return dado == null ? null : dado.getQuantidadeTotalItensAgrupados();
                        }
                    } : null;
        }

        if (funcaoOrdenacaoString != null) {
            Collections.sort(retorno, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoString));
        } else if (funcaoOrdenacao != null) {
            // reverse() also flips nullsLast, so rows with a null value come first: values 5, null
            // and 12 sort as null, 12, 5.
            Collections.sort(retorno, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacao).reverse());
        } else {
            // Ascending by description, with null descriptions last.
            Collections.sort(retorno, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoDefault));
        }
    }

    /**
     * Groups cached items by the key that chaveValor returns for the chosen totalization, summing
     * each value with nulls counted as zero.
     */
    private List<DadoConsultaRentabilidadeDinamica> agrupaDados(final RentabilidadeDinamicaConsultaFilter filtro) {

        final Map<Long, DadoConsultaRentabilidadeDinamica> mapaAcumulado = new HashMap<>();

        for (final ItemConsultaRentabilidadeDinamica item : filtro.getCache().getItens()) {

            final ChaveValor<Long, String> chave = item.chaveValor(filtro.getTotalizacao());
            // Items without a key share the null map key, which HashMap permits, and form a single
            // row; its description comes from whichever keyless item created it.
            final Long chaveId = chave == null ? null : chave.getChave();
            final String descricao = chave == null ? "** indeterminado **" : chave.getValor();

            DadoConsultaRentabilidadeDinamica acum = mapaAcumulado.get(chaveId);
            if (acum == null) {

                // Every accumulator starts at zero so the additions below never meet a null.
                acum = new DadoConsultaRentabilidadeDinamica();
                acum.setId(chaveId);
                acum.setChaveTotalizador(chaveId);
                acum.setDescricao(descricao);
                acum.setValorVenda(BigDecimalUtil.ZERO);
                acum.setValorCusto(BigDecimalUtil.ZERO);
                acum.setValorMargemRentabilidadeBruta(BigDecimal.ZERO);
                acum.setValorMargemRentabilidadeOperacional(BigDecimal.ZERO);
                acum.setValorTotalAquisicao(BigDecimalUtil.ZERO);
                acum.setValorComissao(BigDecimalUtil.ZERO);
                acum.setValorOutrasDespesas(BigDecimalUtil.ZERO);
                acum.setQuantidadeTotalItensAgrupados(BigDecimalUtil.ZERO);
                acum.setCmv(BigDecimalUtil.ZERO);
                acum.setCustoOperacional(BigDecimalUtil.ZERO);
                acum.setDespesasFinanceiras(BigDecimalUtil.ZERO);

                mapaAcumulado.put(chaveId, acum);
            }

            // Report mode replaces each item's cost with average cost times quantity, one lookup
            // per item; the change is made on the cached item itself, so it stays in the cache for
            // later calls.
            if (filtro.isRelatorioRentabilidadeDinamica()) {
                item.setValorCusto(buscaCustoMedioProduto(item));
            }

            acum.setValorVenda(acum.getValorVenda().add(NullUtil.bigDecimalNotNull(item.getValorVenda())));
            acum.setValorCusto(acum.getValorCusto().add(NullUtil.bigDecimalNotNull(item.getValorCusto())));
            acum.setValorMargemRentabilidadeBruta(acum.getValorMargemRentabilidadeBruta().add(NullUtil.bigDecimalNotNull(item.getValorMargemRentabilidadeBruta())));
            acum.setValorMargemRentabilidadeOperacional(acum.getValorMargemRentabilidadeOperacional().add(NullUtil.bigDecimalNotNull(item.getValorMargemRentabilidadeOperacional())));
            acum.setValorTotalAquisicao(acum.getValorTotalAquisicao().add(NullUtil.bigDecimalNotNull(item.getValorTotalAquisicao())));
            acum.setValorComissao(acum.getValorComissao().add(NullUtil.bigDecimalNotNull(item.getValorComissao())));
            acum.setValorOutrasDespesas(acum.getValorOutrasDespesas().add(NullUtil.bigDecimalNotNull(item.getValorOutrasDespesas())));
            acum.setQuantidadeTotalItensAgrupados(acum.getQuantidadeTotalItensAgrupados().add(NullUtil.bigDecimalNotNull(item.getQuantidadeItem())));
            acum.setCmv(acum.getCmv().add(NullUtil.bigDecimalNotNull(item.getCmv())));
            acum.setCustoOperacional(acum.getCustoOperacional().add(NullUtil.bigDecimalNotNull(item.getCustoOperacional())));
            acum.setDespesasFinanceiras(acum.getDespesasFinanceiras().add(NullUtil.bigDecimalNotNull(item.getDespesasFinanceiras())));

        }

        // The values are copied into a new list so the caller can sort it.
        return new ArrayList<>(mapaAcumulado.values());
    }

    /**
     * Loads the order item by id and multiplies the unit cost from buscaCustoExt, taken for the
     * order's branch, by the item quantity, so 12.50 and quantity 4 give 50.00. An order item that
     * PersistentUtil reports as null costs zero.
     */
    private BigDecimal buscaCustoMedioProduto(final ItemConsultaRentabilidadeDinamica item) {
        final PedidoItem pdi = getPedidoItemBO().buscaPeloId(item.getIdPedidoItem());

        if (!PersistentUtil.isNull(pdi)) {
            final Pedido pedido = PersistentUtil.deproxy(pdi.getPedido(), Pedido.class);
            final Filial filialPedido = PersistentUtil.deproxy(pedido.getFilial(), Filial.class);
            return getCalculaRentabilidadeService().buscaCustoExt(pdi, filialPedido).multiply(item.getQuantidadeItem());
        }

        return BigDecimalUtil.ZERO;
    }

    /**
     * Reloads items only when isCacheValido finds a change; otherwise the filter keeps its
     * existing cache, including items altered by earlier report runs.
     */
    private void obtemDados(final RentabilidadeDinamicaConsultaFilter filtro) {

        if (isCacheValido(filtro)) {
            return;
        }

        final CacheConsultaRentabilidadeDinamica cache = new CacheConsultaRentabilidadeDinamica();
        cache.setItens(listaItens(filtro));

        // Snapshot of the filter's properties without the dynamic ones, compared on the next call.
        final Map<String, Object> ultimos = ClassUtil.getValoresPropriedades(filtro);
        MapUtil.removeAll(ultimos, Arrays.asList(FILTROS_DINAMICOS));
        for (final Map.Entry<String, Object> en : ultimos.entrySet()) {
            // Each Periodo is replaced by a new Periodo built from it, so the snapshot does not
            // refer to the same object the filter holds.
            if (en.getValue() instanceof Periodo) {
                en.setValue(new Periodo((Periodo) en.getValue()));
            }
        }
        cache.setUltimosFiltros(ultimos);

        filtro.setCache(cache);
    }

    /**
     * Standard-mode grand total, summed over the raw cached items rather than the grouped rows and
     * stored on the cache for the caller to read.
     */
    private void preencheTotalGeral(final CacheConsultaRentabilidadeDinamica cache) {

        cache.setTotal(new TotalConsultaRentabilidadeDinamica());

        for (final ItemConsultaRentabilidadeDinamica item : cache.getItens()) {

            cache.getTotal()
                    .somaValorVenda(item.getValorVenda())
                    .somaValorCusto(item.getValorCusto())
                    .somaValorMargemRentabilidadeBruta(item.getValorMargemRentabilidadeBruta())
                    .somaValorMargemRentabilidadeOperacional(item.getValorMargemRentabilidadeOperacional())
                    .somaValorTotalAquisicao(item.getValorTotalAquisicao())
                    .somaValorComissao(item.getValorComissao())
                    .somaValorOutrasDespesas(item.getValorOutrasDespesas())
                    .somaQuantidadeItem(item.getQuantidadeItem())
                    .somaCmv(item.getCmv())
                    .somaCustoOperacional(item.getCustoOperacional())
                    .somaDespesasFinanceiras(item.getDespesasFinanceiras());
        }

        calculaPercentuais(cache.getTotal());

    }

    /**
     * Report-mode grand total, summed over the computed rows so that it picks up their acquisition
     * and selling costs.
     */
    private void preencheTotalGeralDados(final CacheConsultaRentabilidadeDinamica cache, final List<DadoConsultaRentabilidadeDinamica> dados) {

        cache.setTotal(new TotalConsultaRentabilidadeDinamica());

        for (final DadoConsultaRentabilidadeDinamica item : dados) {

            cache.getTotal()
                    .somaValorVenda(item.getValorVenda())
                    .somaValorCusto(item.getValorCusto())
                    .somaValorMargemRentabilidadeBruta(item.getValorMargemRentabilidadeBruta())
                    .somaValorMargemRentabilidadeOperacional(item.getValorMargemRentabilidadeOperacional())
                    .somaValorTotalAquisicao(item.getValorCustoAquisicao())
                    .somaValorComissao(item.getValorComissao())
                    .somaValorOutrasDespesas(item.getValorOutrasDespesas())
                    .somaQuantidadeItem(BigDecimal.ZERO)
                    .somaValorMargemRentabilidadeBruta(BigDecimal.ZERO)
                    .somaCmv(item.getCmv())
                    .somaCustoOperacional(item.getCustoOperacional())
                    .somaValorTotalCustoVenda(item.getValorCustoVenda())
                    .somaDespesasFinanceiras(item.getDespesasFinanceiras());
        }

        // With no rows or zero total sales, the total is left without percentages.
        if (!dados.isEmpty() && !BigDecimalUtil.isZero(cache.getTotal().getValorVenda())) {
            // The total's percentages come from its summed margin and sales, not from averaging
            // rows: rows of 100 sales at 10% and 900 at 30% give 280 over 1000, so 0.2800 before
            // scaling.
            cache.getTotal().somaValorTotalPercentualRentabilidadeBruta(cache.getTotal().getValorMargemRentabilidadeBruta().divide(cache.getTotal().getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
            cache.getTotal().somaValorTotalPercentualRentabilidadeOperacional(cache.getTotal().getValorMargemRentabilidadeOperacional().divide(cache.getTotal().getValorVenda(), 4, RoundingMode.HALF_UP).multiply(BigDecimalUtil.CEM));
            // calculaPercentuais then adds the cost-share percentages from the summed acquisition,
            // commission and other expenses.
            calculaPercentuais(cache.getTotal());
        }

    }

    /**
     * The cache counts as valid only when it has items and a snapshot and every current
     * non-dynamic property matches the snapshot. Only the filter's current properties are walked,
     * so a name present only in the snapshot is never checked.
     */
    private boolean isCacheValido(final RentabilidadeDinamicaConsultaFilter filtro) {
        final CacheConsultaRentabilidadeDinamica cache = filtro.getCache();
        if (cache == null || cache.getItens() == null || cache.getUltimosFiltros() == null) {
            return false;
        }

        final Map<String, Object> filtros = ClassUtil.getValoresPropriedades(filtro);
        final Map<String, Object> ultimos = cache.getUltimosFiltros();

        final Set<String> naoConsiderados = CollectionUtil.setOf(FILTROS_DINAMICOS);
        for (final String nome : filtros.keySet()) {
            if (naoConsiderados.contains(nome)) {
                continue;
            }
            final Object o1 = filtros.get(nome);
            final Object o2 = ultimos.get(nome);
            if (o1 == null && o2 == null) {
                continue;
            } else if (o1 == null && o2 != null || o1 != null && o2 == null) {
                logger.debug("Detectada diferença em " + nome);
                return false;
            } else if (o1 instanceof Periodo) {
                if (!PeriodoUtil.equals((Periodo) o1, (Periodo) o2)) {
                    logger.debug("Detectada diferença em " + nome);
                    return false;
                }
            } else if (o1.getClass().isArray()) {
                if (!Arrays.equals((Object[]) o1, (Object[]) o2)) {
                    logger.debug("Detectada diferença em " + nome);
                    return false;
                }
            } else if (!o1.equals(o2)) {
                logger.debug("Detectada diferença em " + nome);
                return false;
            }
        }

        return true;
    }

    private List<ItemConsultaRentabilidadeDinamica> listaItens(final RentabilidadeDinamicaConsultaFilter filtro) {
        // One query for all raw items, run only from obtemDados when the cache is stale.
        return getRentabilidadeVendaBO().listaItensConsultaRentabilidadeDinamica(filtro);
    }

    public RentabilidadeVendaBO<RentabilidadeVenda> getRentabilidadeVendaBO() {
        if (rentabilidadeVendaBO == null) {
            throw new ConfigurationException("BO de pedidos não informado.");
        }

        return rentabilidadeVendaBO;
    }

    /**
     * Injected by resource name.
     */
    @Resource(name = "rentabilidadeVendaBO")
    public void setRentabilidadeVendaBO(final RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO) {
        this.rentabilidadeVendaBO = rentabilidadeVendaBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }

        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Has no null check, unlike the other getters; calculaDados calls it for every row with
     * non-zero sales.
     */
    public ParametroRentabilidade getParametroRentabilidade() {
        return parametroRentabilidade;
    }

    public void setParametroRentabilidade(final ParametroRentabilidade parametroRentabilidade) {
        this.parametroRentabilidade = parametroRentabilidade;
    }

    public ProdutoBO<Produto> getProdutoBO() {

        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não configurado.");
        }

        return produtoBO;
    }

    public void setProdutoBO(final ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;

    }

    public CalculaRentabilidadeService getCalculaRentabilidadeService() {

        if (calculaRentabilidadeService == null) {
            throw new ConfigurationException("Serviço Cálculo de Rentabilidade não foi informado.");
        }

        return calculaRentabilidadeService;
    }

    public void setCalculaRentabilidadeService(final CalculaRentabilidadeService calculaRentabilidadeService) {
        this.calculaRentabilidadeService = calculaRentabilidadeService;
    }

    public PedidoItemBO<PedidoItem> getPedidoItemBO() {
        if (pedidoItemBO == null) {
            throw new ConfigurationException("O BO de pedido item não foi configurado corretamente.");
        }

        return pedidoItemBO;
    }

    public void setPedidoItemBO(final PedidoItemBO<PedidoItem> pedidoItemBO) {
        this.pedidoItemBO = pedidoItemBO;
    }

}
