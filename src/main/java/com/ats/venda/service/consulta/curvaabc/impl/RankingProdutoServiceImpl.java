/*
 * Recomputes the A/B/C ranking of every product from the dynamic ABC curve and stores the settings
 * used. criaFiltro seeds a filter from the stored configuration. atualizaRanking classifies each
 * curve row by its cumulative percentage against limits A and B. It then writes a type, a sequence
 * within that type and the totals for every product through ProdutoBO, and flushes. After that it
 * saves the filter back into configuration and records who ran the update and when. Dependencies
 * are injected by name with @Resource, and each getter throws ConfigurationException while its
 * dependency is missing.
 */
package com.ats.venda.service.consulta.curvaabc.impl;

import com.ats.basico.config.parameter.RankingProdutoConfigurationService;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;
import com.ats.venda.service.consulta.curvaabc.RankingProdutoService;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

public class RankingProdutoServiceImpl implements RankingProdutoService {

    private RankingProdutoConfigurationService configurationService;
    private AcessoService<Permissao>           acessoService;
    private CurvaAbcDinamicaService            curvaAbcDinamicaService;
    private ProdutoBO<Produto>                 produtoBO;

    @Override
    public RankingProdutoFilter criaFiltro() {
        RankingProdutoFilter filtro = new RankingProdutoFilter();
        // The limits are stored as numbers and passed through BigDecimalUtil.percent before being
        // set on the filter, where they are compared with the curve's cumulative percentage.
        filtro.setValorConsiderado(getConfigurationService().getValorConsiderado());
        filtro.setLimiteA(BigDecimalUtil.percent(getConfigurationService().getLimiteA()));
        filtro.setLimiteB(BigDecimalUtil.percent(getConfigurationService().getLimiteB()));
        return filtro;
    }

    @Override
    public void atualizaRanking(RankingProdutoFilter filtro) {
        // Rankings are written and flushed before configuration is changed, so a failure while
        // ranking leaves the stored filter and last-update data as they were. The filter must
        // carry a period, which criaFiltro does not set, because salvaFiltro reads its dates.
        preencheRanking(filtro);
        salvaFiltro(filtro);
        registraAtualizacao();
    }

    private void preencheRanking(RankingProdutoFilter filtro) {
        // Monta um mapa com os rankings identificados pela curva ABC dinâmica
        Map<Long, RankingProduto> rankings = new HashMap<>();
        // Holds, per type, the highest curve-wide sequence number seen in it, starting at 0. It is
        // used later to renumber sequences within each type.
        Map<TipoRankingProduto, Integer> maxSeq = new EnumMap<>(TipoRankingProduto.class);
        for (TipoRankingProduto tipo : TipoRankingProduto.values()) {
            maxSeq.put(tipo, 0);
        }
        for (DadoCurvaAbcDinamica dado : dadosCurvaAbc(filtro)) {
            // Cumulative percentage at or below limiteA gives A, else at or below limiteB gives B,
            // else C. Example with limits 80 and 95: 80 gives A, 90 gives B, 97 gives C.
            TipoRankingProduto tipo = TipoRankingProduto.C;
            if (dado.getPercentualAcumulado().compareTo(filtro.getLimiteA()) <= 0) {
                tipo = TipoRankingProduto.A;
            } else if (dado.getPercentualAcumulado().compareTo(filtro.getLimiteB()) <= 0) {
                tipo = TipoRankingProduto.B;
            }

            RankingProduto ranking = new RankingProduto();
            ranking.setTipo(tipo);
            ranking.setSequencia(dado.getNumeroSequencial());
            // VENDA ranks by sales total and share; MARKUP and any other value use markup. A null
            // valorConsiderado makes the switch throw NullPointerException.
            switch (filtro.getValorConsiderado()) {
                case VENDA:
                    ranking.setValorTotal(dado.getTotalVenda());
                    ranking.setPercParticipacao(dado.getPercentualVenda());
                    break;
                case MARKUP:
                default:
                    ranking.setValorTotal(dado.getMarkup());
                    ranking.setPercParticipacao(dado.getPercentualMarkup());
                    break;
            }
            // Keyed by the curve row id, which is later looked up with each product's id.
            rankings.put(dado.getId(), ranking);
            maxSeq.put(tipo, Math.max(dado.getNumeroSequencial(), maxSeq.get(tipo)));
        }

        // Caso o ranking não tenha itens, usa a sequencia máxima do ranking anterior
        for (TipoRankingProduto tipo : TipoRankingProduto.values()) {
            TipoRankingProduto anterior = tipo.anterior();
            if (anterior != null && maxSeq.get(tipo) == 0) {
                maxSeq.put(tipo, maxSeq.get(anterior));
            }
        }

        // Começa as sequencias de ranking indefinido
        int seqExtra = maxSeq.get(TipoRankingProduto.C) - maxSeq.get(TipoRankingProduto.B) + 1;
        // Every product is rewritten, so products that dropped out of the curve are reset to C
        // with zero totals.
        for (Produto prod : getProdutoBO().buscaTodos()) {
            TipoRankingProduto tipo = null;
            int sequencia = 0;
            BigDecimal valorTotal = null;
            BigDecimal percParticipacao = null;

            RankingProduto ranking = rankings.get(prod.getId());

            // Se ele possuir algum ranking definido, converte as sequencias para o padrão de ranking do produto
            if (ranking != null) {
                // Turns the curve-wide sequence into a position within the type by subtracting the
                // previous type's maximum. Example: B row 35 with A max 12 becomes 23. A type
                // without a previous one gives a null lookup, which integerNotNull handles.
                Integer maximoAnterior = maxSeq.get(ranking.getTipo().anterior());
                tipo = ranking.getTipo();
                sequencia = ranking.getSequencia() - NullUtil.integerNotNull(maximoAnterior);
                valorTotal = ranking.getValorTotal();
                percParticipacao = ranking.getPercParticipacao();
            } else {
                tipo = TipoRankingProduto.C;
                sequencia = seqExtra++;
                valorTotal = BigDecimalUtil.ZERO;
                percParticipacao = BigDecimalUtil.ZERO;
            }

            // Atualiza o ranking do produto
            getProdutoBO().atualizaRanking(prod, tipo, sequencia, filtro.getValorConsiderado(), valorTotal, percParticipacao);
        }

        ((FlushingBO) getProdutoBO()).flush();
    }

    /**
     * Builds the curve only from the filter's period, with an ordering taken from
     * valorConsiderado. The search result is wrapped by PaginatorUtil for iteration.
     */
    private Iterable<DadoCurvaAbcDinamica> dadosCurvaAbc(RankingProdutoFilter filtro) {
        CurvaAbcDinamicaFilter curvaFilter = new CurvaAbcDinamicaFilter();
        curvaFilter.setPeriodo(filtro.getPeriodo());
        curvaFilter.setOrdenacao(OrdenacaoCurvaAbcDinamica.valueOf(filtro.getValorConsiderado()));
        return PaginatorUtil.iterable(getCurvaAbcDinamicaService().busca(curvaFilter));
    }

    /**
     * The BigDecimal limits are stored as doubles, together with the value considered and the
     * period dates.
     */
    private void salvaFiltro(RankingProdutoFilter filtro) {
        getConfigurationService().setValorConsiderado(filtro.getValorConsiderado());
        getConfigurationService().setLimiteA(filtro.getLimiteA().doubleValue());
        getConfigurationService().setLimiteB(filtro.getLimiteB().doubleValue());
        getConfigurationService().setDataInicio(filtro.getPeriodo().getDataInicio());
        getConfigurationService().setDataFinal(filtro.getPeriodo().getDataFinal());
    }

    /**
     * Records the current user and the current time as the last classification.
     */
    private void registraAtualizacao() {
        getConfigurationService().setUsuarioClassificacao(getAcessoService().getUsuario());
        getConfigurationService().setDataHoraClassificacao(new Date());
    }

    public RankingProdutoConfigurationService getConfigurationService() {
        if (configurationService == null) {
            throw new ConfigurationException("Serviço de configuração de ranking de produto não informado.");
        }
        return configurationService;
    }

    @Resource(name = "rankingProdutoConfigurationService")
    public void setConfigurationService(RankingProdutoConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public CurvaAbcDinamicaService getCurvaAbcDinamicaService() {
        if (curvaAbcDinamicaService == null) {
            throw new ConfigurationException("Serviço de curva ABC dinâmica não informado.");
        }
        return curvaAbcDinamicaService;
    }

    @Resource(name = "curvaAbcDinamicaService")
    public void setCurvaAbcDinamicaService(CurvaAbcDinamicaService curvaAbcDinamicaService) {
        this.curvaAbcDinamicaService = curvaAbcDinamicaService;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não informado.");
        }
        return produtoBO;
    }

    @Resource(name = "produtoBO")
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

}
