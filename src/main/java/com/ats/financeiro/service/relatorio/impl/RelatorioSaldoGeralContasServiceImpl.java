/*
 * Builds the Jasper data source and header parameters for the general account balance report. It
 * first sums the debit and credit movements in the filter's row tree into the filter's own totals.
 * Printed formats receive the tree itself, while Excel receives a flat list made by walking the
 * expanded rows. Report helpers read the account mask depth through the cash account BO, which
 * must be injected beforehand.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasPlano;
import com.ats.financeiro.model.pojo.filtro.RelatorioSaldoGeralContasFilter;
import com.ats.financeiro.service.relatorio.RelatorioSaldoGeralContasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Detalhamento is a row node whose master is a SaldoGeralContasGeneric and whose details are nodes
 * of the same type, so rows can nest to any depth.
 */
public class RelatorioSaldoGeralContasServiceImpl<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>> implements RelatorioSaldoGeralContasService<Detalhamento> {

    private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    private AcessoService<Permissao> acessoService;

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioSaldoGeralContasFilter<Detalhamento> filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        // Totals are filled before either branch, so both parameter maps carry them; with no rows
        // all three stay zero.
        preencheTotais(filtro);

        // Only EXCEL takes the flattened list; any other format gets the nested rows unchanged.
        if (!filtro.getFormato().equals(FormatoExportacao.EXCEL)) {
            if (filtro.getDados() != null && filtro.getDados().size() > 0) {
                // With no rows the result is null rather than an empty source. Building Util reads
                // the account mask here, so it throws ConfigurationException when the BO was not
                // set.
                dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()),
                        new MapBuilder()
                        .put("empresa", new StringBuilder("Filial: ").append(filtro.getEmpresa()).toString())
                        .put("saldoGeralContasService", new Util())
                        .put("totalDevedor", filtro.getTotalDevedor())
                        .put("totalCredor", filtro.getTotalCredor())
                        .put("total", filtro.getTotal())
                        .getMap());
            }
        } else {
            List<SaldoGeralContasGeneric> dados = processaDadosExcel(filtro);
            if (dados != null && dados.size() > 0) {
                dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados),
                        new MapBuilder()
                        .put("empresa", new StringBuilder("Filial: ").append(filtro.getEmpresa()).toString())
                        .put("saldoGeralContasService", new Util())
                        .put("totalDevedor", filtro.getTotalDevedor())
                        .put("totalCredor", filtro.getTotalCredor())
                        .put("total", filtro.getTotal())
                        .getMap());
            }
        }

        return dadosRelatorio;
    }

    /**
     * The print's totals, of the movements in its rows: totalDevedor those of the débito accounts,
     * totalCredor those of the crédito accounts and total the crédito less the débito.
     */
    private void preencheTotais(RelatorioSaldoGeralContasFilter<Detalhamento> filtro) {
        // Zeroing first keeps a second build from the same filter from adding onto the earlier
        // sums.
        filtro.setTotalDevedor(0d);
        filtro.setTotalCredor(0d);
        somaMovimentos(filtro.getDados(), filtro);
        filtro.setTotal(filtro.getTotalCredor() - filtro.getTotalDevedor());
    }

    /**
     * Depth first, and whether or not a row is expanded: a master that is not a
     * SaldoGeralContasDetalhe is a grouping level and is descended into. Detail rows add their
     * value by D or C flag, and any other flag adds nothing. Example: details D 100 and C 250 give
     * totalDevedor 100, totalCredor 250, total 150.
     */
    private void somaMovimentos(Collection<Detalhamento> linhas, RelatorioSaldoGeralContasFilter<Detalhamento> filtro) {
        for (Detalhamento linha : NullUtil.collectionNotNull(linhas)) {
            if (!(linha.getMestre() instanceof SaldoGeralContasDetalhe)) {
                somaMovimentos(linha.getDetalhes(), filtro);
            } else if ("D".equals(linha.getMestre().getDebitoCredito())) {
                filtro.setTotalDevedor(filtro.getTotalDevedor() + linha.getMestre().getValor());
            } else if ("C".equals(linha.getMestre().getDebitoCredito())) {
                filtro.setTotalCredor(filtro.getTotalCredor() + linha.getMestre().getValor());
            }
        }
    }

    /**
     * Every top-level row becomes one entry, in order, and its children follow it only when it is
     * expanded.
     */
    public List<SaldoGeralContasGeneric> processaDadosExcel(RelatorioSaldoGeralContasFilter<Detalhamento> filtro) {
        List<SaldoGeralContasGeneric> dados = new ArrayList<SaldoGeralContasGeneric>();
        for (Detalhamento mestreDetalhe : NullUtil.collectionNotNull(filtro.getDados())) {
            dados.add(planificaMestreDetalhe(mestreDetalhe));
            if (NullUtil.booleanNotNull(mestreDetalhe.getExpandido())) {
                dados = processaDadosExcelFilhos(mestreDetalhe, dados);
            }

        }
        return dados;
    }

    /**
     * Appends grouping children in pre-order and recurses into the expanded ones. Detail children
     * are skipped because planificaMestreDetalhe already packed them into their parent's entry.
     * Returns the list it was given.
     */
    public List<SaldoGeralContasGeneric> processaDadosExcelFilhos(Detalhamento dadosMestre, List<SaldoGeralContasGeneric> dadosProcessados) {
        for (Detalhamento detalhe : NullUtil.collectionNotNull(dadosMestre.getDetalhes())) {
            if (!(detalhe.getMestre() instanceof SaldoGeralContasDetalhe)) {
                dadosProcessados.add(planificaMestreDetalhe(detalhe));
                if (NullUtil.booleanNotNull(detalhe.getExpandido())) {
                    dadosProcessados = processaDadosExcelFilhos(detalhe, dadosProcessados);
                }
            }
        }
        return dadosProcessados;
    }

    private SaldoGeralContasGeneric planificaMestreDetalhe(Detalhamento mestreDetalhe) {
        // An expanded row whose first child is a detail is the last grouping level. It becomes a
        // SaldoGeralContasPlano that copies its master's properties and holds every child's master
        // as a detail. Any other row is returned as its own master.
        Detalhamento primeiroDetalhe = CollectionUtil.primeiro(mestreDetalhe.getDetalhes());
        if (NullUtil.booleanNotNull(mestreDetalhe.getExpandido())
                && primeiroDetalhe != null
                && primeiroDetalhe.getMestre() instanceof SaldoGeralContasDetalhe) {
            SaldoGeralContasPlano nivelFinal = new SaldoGeralContasPlano();
            ClassUtil.copiaPropriedades(mestreDetalhe.getMestre(), nivelFinal);
            for (Detalhamento detalhamento : mestreDetalhe.getDetalhes()) {
                nivelFinal.getDetalhes().add((SaldoGeralContasDetalhe) detalhamento.getMestre());
            }
            return nivelFinal;
        } else {
            return mestreDetalhe.getMestre();
        }
    }

    /**
     * nomeView is not read; one report is offered, with its own Excel template.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<Relatorio>();
        Relatorio rel = new Relatorio();

        rel.setNomeModelo("relatorioSaldoGeralContas");
        rel.setNomeModeloExcel("relatorioSaldoGeralContasExcel");
        rel.setTitulo("Relatório Saldo Geral de Contas");

        colecao.add(rel);

        return colecao;
    }

    /**
     * Counts mask levels by splitting on dots, e.g. "9.99.999" gives 3; split drops trailing empty
     * parts, so "9.99." gives 2.
     */
    public int getQtdeNiveisContaCaixa() {
        String mascara = getContaCaixaBO().configMascara();
        String[] arrayMascara = mascara.split("\\.");
        return arrayMascara.length;
    }

    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    /**
     * Both getters throw ConfigurationException instead of returning an unset dependency.
     */
    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ConfigurationException("O BO de contas caixa não foi configurado corretamente!");
        }
        return contaCaixaBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Acesso Service não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Passed to the report as saldoGeralContasService; it reads the mask depth once when
     * constructed.
     */
    public class Util {

        final int qtdeNiveisContaCaixa;

        public Util() {
            qtdeNiveisContaCaixa = RelatorioSaldoGeralContasServiceImpl.this.getQtdeNiveisContaCaixa();
        }

        public int getQtdeNiveisContaCaixa() {
            return this.qtdeNiveisContaCaixa;
        }

        /**
         * Same dot count as the mask, e.g. "1.02.003" is level 3.
         */
        public int getNivelContaCaixa(String contaCaixa) {
            return contaCaixa.split("\\.").length;
        }
    }
}
