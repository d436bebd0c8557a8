/*
 * Builds the data for the card-operator credit processing report from two injected BOs.
 * montaDataSource asks RetornoCartaoBO for the detail rows and LiquidacaoAntecipacaoCartaoBO for a
 * summary, giving both the same filter, and then derives the operation date from the rows. The
 * rows become a Jasper bean data source, while the summary and the date become the parameters
 * resumoOperacao and dataOperacao. Both BOs are injected by name through @Resource and checked by
 * their getters, which throw ConfigurationException when either one is unset.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.financeiro.model.bo.LiquidacaoAntecipacaoCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadoraResumo;
import com.ats.financeiro.service.relatorio.RelatorioArquivoProcessadoConciliacaoCartaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Classe de service para a classe de Relatório de processamento de créditos de
 * operadoras.
 *
 */
public class RelatorioArquivoProcessadoConciliacaoCartaoServiceImpl implements
        RelatorioArquivoProcessadoConciliacaoCartaoService {

    private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
    private LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO;

    /**
     * The filter goes unchanged to both BOs, and the Relatorio argument is not used.
     */
    public DadosRelatorioSimples montaDataSource(Relatorio rel,
            ArquivoProcessadoConciliacaoCartaoAux filtro) {
        List<DadoProcessamentoCreditoOperadora> lista = getRetornoCartaoBO()
                .listaProcessamentoCreditoOperadora(filtro);
        DadoProcessamentoCreditoOperadoraResumo resumo = getLiquidacaoAntecipacaoCartaoBO()
                .resumoProcessamentoCreditoOperadora(filtro);
        // The date is computed after both BO calls, and an empty list yields a null dataOperacao
        // parameter.
        Date dataOperacao = dataOperacao(lista);

        DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(
                new JRBeanCollectionDataSource(lista),
                new MapBuilder().put("resumoOperacao", resumo)
                        .put("dataOperacao", dataOperacao).getMap());
        return dadosRelatorio;
    }

    /**
     * Folds ObjectUtil.max over the rows, pairing the running value, which starts as null, with
     * each row's retorno data de movimento. Every row must have a retorno, since getRetorno() is
     * dereferenced. With no rows the loop never runs and null is returned.
     */
    private Date dataOperacao(List<DadoProcessamentoCreditoOperadora> lista) {
        Date data = null;
        for (DadoProcessamentoCreditoOperadora dado : lista) {
            data = ObjectUtil.max(new Date[] { data, dado.getRetorno().getDataMovimento() });
        }
        return data;
    }

    /**
     * Offers a single report whatever the view name is. Arrays.asList returns a fixed-size list,
     * so callers cannot add to it.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Relatorio rel = new Relatorio();
        rel.setNomeModelo("relatorioArquivoProcessadoConciliacaoCartao");
        rel.setTitulo("Relatório processamento créditos operadora");
        return Arrays.asList(rel);
    }

    public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
        if (retornoCartaoBO == null) {
            throw new ConfigurationException(
                    "BO de retorno de cartão não foi informado.");
        }
        return retornoCartaoBO;
    }

    @Resource(name = "retornoCartaoBO")
    public void setRetornoCartaoBO(
            RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
        this.retornoCartaoBO = retornoCartaoBO;
    }

    public LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> getLiquidacaoAntecipacaoCartaoBO() {
        if (liquidacaoAntecipacaoCartaoBO == null) {
            throw new ConfigurationException(
                    "BO de liquidação de antecipação de cartão não foi informado.");
        }
        return liquidacaoAntecipacaoCartaoBO;
    }

    @Resource(name = "liquidacaoAntecipacaoCartaoBO")
    public void setLiquidacaoAntecipacaoCartaoBO(
            LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO) {
        this.liquidacaoAntecipacaoCartaoBO = liquidacaoAntecipacaoCartaoBO;
    }

}
